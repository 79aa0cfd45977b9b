package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.location.Address;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.bundles.LoginData;
import de.mirorix.bundles.MapLocation;
import de.mirorix.community.CommunityActivity;
import de.mirorix.community.CommunityFragmentType;
import de.mirorix.community.CommunityManager;
import de.mirorix.community.Condition;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.saveoffline.SaveOfflineActivity;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Locale;

/**
 * What is selected in a list goes to an own list on the server; deleting own content needs a login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectionTest.SyncStatusShadow.class)
public class SelectionTest {

    /**
     * Robolectric has no sync manager; own lists watch its status (SyncIndicator).
     */
    @Implements(ContentResolver.class)
    public static class SyncStatusShadow extends ShadowContentResolver {
        /**
         * Hands back a new placeholder handle without keeping the callback, so no sync-status
         * change is ever reported.
         */
        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            return new Object();
        }

        /**
         * Nothing was registered, so there is nothing to remove.
         */
        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }
    }

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Taps an entry of the selection's action bar, as the overflow menu does.
     */
    private static void tapActionItem(View root, int id) throws InterruptedException {
        // The action mode bar is found by type, and its menu performs the item by id, which also
        // reaches entries that sit in the overflow.
        ActionBarContextView bar = find(root, ActionBarContextView.class, null);
        find(bar, ActionMenuView.class, null).getMenu().performIdentifierAction(id, 0);
        StandIn.settle(Duration.ofMillis(500));
    }

    private String get(String path) throws Exception {
        // The "\A" delimiter returns the whole response body as one token; both the stream and the
        // Scanner are closed afterwards.
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static Activity open(Intent intent) throws InterruptedException {
        // Waits for the list to load, then the edit menu item switches it into selection mode, so
        // later taps select rows instead of opening them.
        Activity list = Robolectric.buildActivity(DetailListTabActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        shadowOf(list).clickMenuItem(R.id.detaillistfragment_menu_edit);
        StandIn.settle(Duration.ofMillis(500));
        return list;
    }

    /**
     * "Touren" in the main menu, then "Wandern" as the activity and "Touren finden": the hiking tours.
     */
    private static Intent hikingTours() throws InterruptedException {
        WWFilterActivity filter = Robolectric.buildActivity(WWFilterActivity.class,
                IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "shortcut://tour/0", "Touren")).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        filter.findViewById(R.id.ww_filter_btn_what).performClick();
        // The "what" button starts the category chooser for a result; its intent is used both to
        // build the chooser and to route the result back.
        Intent choose = shadowOf(filter).getNextStartedActivityForResult().intent;
        CategoryChooserActivity chooser = Robolectric.buildActivity(CategoryChooserActivity.class, choose).setup().get();
        // Marks the filter as the chooser's caller, as a start for result would.
        shadowOf(chooser).setCallingActivity(filter.getComponentName());
        StandIn.settle(Duration.ofSeconds(1));
        View row = find(chooser.getWindow().getDecorView(), "Wandern");
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        // Feeds the chooser's result code and intent to the filter as its activity result, so the
        // filter now holds the hiking category.
        shadowOf(filter).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        filter.findViewById(R.id.ww_filter_btn_find).performClick();
        return shadowOf(filter).getNextStartedActivity();
    }

    @Test
    public void selectedToursAreCopiedToANewOwnList() throws Exception {
        View root = open(hikingTours()).getWindow().getDecorView();
        tap(root, "Traumschleife Saarschleife Tafeltour");
        tap(root, "Rund um den Losheimer Stausee");
        tapActionItem(root, R.id.detaillisttabactivity_actionmode_copy);

        // the last entry of the list chooser is "new list"
        ListView entries = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        // The index of the last entry is the adapter count minus one.
        int last = entries.getAdapter().getCount() - 1;
        // The row view is built by the adapter itself so the item click has a real view to pass.
        entries.performItemClick(entries.getAdapter().getView(last, null, entries), last, last);
        StandIn.settle(Duration.ofMillis(500));
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class, null).setText("Ausflug");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));

        String id = null;
        // Looks through every list on the server for the name; if several lists share it, the last
        // one found wins.
        for (JsonElement entry : JsonParser.parseString(get("lists")).getAsJsonArray()) {
            if (entry.getAsJsonObject().get("name").getAsString().equals("Ausflug")) {
                id = entry.getAsJsonObject().get("id").getAsString();
            }
        }
        assertNotNull(id);
        // The counts endpoint answers with an object keyed by list id; 2 matches the two tours
        // tapped above.
        assertEquals(2, JsonParser.parseString(get("lists/counts?ids=" + id)).getAsJsonObject().get(id).getAsInt());
    }

    @Test
    public void deletingAnOwnConditionWithoutLoginAsksForTheLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the own conditions list holds the one the user sent, and is still open when the user logs out
        LoginData user = new LoginData("erik@example.org", "geheim");
        CommunityManager.getInstance().register(user);
        // The user is registered and logged in before the condition is sent, so it counts as the
        // user's own.
        CommunityManager.getInstance().login(user);
        Address address = new Address(Locale.GERMANY);
        address.setLatitude(49.25);
        address.setLongitude(7.0);
        Condition condition = new Condition();
        condition.setTitle("Wege frei");
        // The location is built from the Address latitude and longitude set above.
        condition.setLocation(new MapLocation(address));
        condition.setLabelAndTimestamp("heute", System.currentTimeMillis());
        CommunityManager.getInstance().sendCondition(condition);
        // The list is opened while the user is still logged in, and the logout follows, so the
        // deletion runs without a login.
        Activity list = open(IntentResolver.getIntent(app, "menu://favourites/myconditions", "Meine aktuellen Bedingungen"));
        CommunityManager.getInstance().logout();
        View root = list.getWindow().getDecorView();
        tap(root, "Wege frei");
        tapActionItem(root, R.id.detaillisttabactivity_actionmode_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), "Soll das Objekt endgültig gelöscht werden?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofMillis(500));

        // Without a login, confirming starts the community screen on its login fragment instead of
        // deleting.
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(CommunityFragmentType.LOGIN, login.getSerializableExtra("FIRST_FRAGMENT"));

        // after the login the chosen condition is deleted
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, login).setup().get();
        ((EditText) community.findViewById(R.id.community_form_email_edit)).setText("erik@example.org");
        ((EditText) community.findViewById(R.id.community_form_password_edit)).setText("geheim");
        community.findViewById(R.id.community_form_submit_button).performClick();
        StandIn.settle(Duration.ofSeconds(2));
        // Handing the login result back to the list lets it carry out the delete it had held back.
        shadowOf(list).receiveResult(login, shadowOf(community).getResultCode(), shadowOf(community).getResultIntent());
        StandIn.settle(Duration.ofSeconds(2));
        assertNull(find(root, "Wege frei"));
        // An empty JSON array means the server no longer finds the condition.
        assertEquals("[]", get("search/condition?q=wege%20frei"));
    }

    @Test
    public void deletingAnOfflineCopyDropsItFromTheOfflineList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks t1 and t3 as saved offline, which gives the offline list its two entries.
        ApiClient.getInstance(app).storeSavedOfflineIds(new HashSet<>(Arrays.asList("t1", "t3")));
        // Einstellungen -> "Offline Inhalte", which lets SaveOfflineActivity check the directory first
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                IntentResolver.getIntent(app, "menu://settings", "Einstellungen")).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        tap(settings, "Offline Inhalte");
        ActivityController<OfflineEntriesActivity> entries = Robolectric.buildActivity(OfflineEntriesActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        // The offline entries screen starts a directory check for a result before it shows
        // anything.
        ShadowActivity.IntentForResult check = shadowOf(entries.get()).getNextStartedActivityForResult();
        SaveOfflineActivity save = Robolectric.buildActivity(SaveOfflineActivity.class, check.intent).setup().get();
        // The entries screen is paused and stopped before the result arrives and restarted after
        // it, following the lifecycle of returning from another screen.
        entries.pause().stop();
        shadowOf(entries.get()).receiveResult(check.intent, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        entries.restart().start().resume();
        StandIn.settle(Duration.ofSeconds(3));
        // After the check, the entries screen starts the list of offline copies, which open turns
        // into selection mode.
        View root = open(shadowOf(entries.get()).getNextStartedActivity()).getWindow().getDecorView();
        tap(root, "Traumschleife Saarschleife Tafeltour");
        tapActionItem(root, R.id.detaillisttabactivity_actionmode_delete);
        StandIn.settle(Duration.ofSeconds(1));

        assertNull(find(root, "Traumschleife Saarschleife Tafeltour"));
        assertNotNull(find(root, "Rund um den Losheimer Stausee"));
        // Only t3 remains among the saved offline ids once t1 is deleted.
        assertEquals(Collections.singleton("t3"), ApiClient.getInstance(app).getSavedOfflineIds());
    }
}
