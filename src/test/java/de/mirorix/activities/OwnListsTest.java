package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.api.ApiProvider;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.BasketType;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The own lists ("Merkzettel" in the main menu) are created, renamed and deleted on the screen
 * and on the server, and a list opens as the list of its objects (mode 12).
 */
@RunWith(RobolectricTestRunner.class)
public class OwnListsTest {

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
     * Finds the view showing the title, then climbs its parents until one contains an edit button.
     * That ancestor is the whole row, so its edit and delete buttons and its click all belong to
     * that list.
     */
    private static View row(Activity screen, String title) {
        View view = find(screen.getWindow().getDecorView(), title);
        assertNotNull(title, view);
        while (view.findViewById(R.id.navigation_list_item_edit) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int rows(View view) {
        // Counts only title views that are actually shown, so hidden rows are not counted; the
        // method recurses through every ViewGroup below the given view.
        int count = view.getId() == R.id.navigation_list_item_title && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += rows(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private static void answer(String text) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null text only confirms the dialog, as for the delete question; otherwise the dialog's
        // first EditText receives the name first.
        if (text != null) {
            find(dialog.getWindow().getDecorView(), EditText.class, null).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(1));
    }

    private String serverLists() throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "lists").openStream()) {
            // The "\A" delimiter makes the Scanner return the whole response as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private FavoritesBasketsActivity openFromMainMenu() throws InterruptedException {
        MainActivity main = StandIn.startMain();
        StandIn.tap(main, "Merkzettel");
        StandIn.settle(Duration.ofSeconds(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Asserts that tapping the menu entry really targeted this screen before building it from
        // the recorded intent.
        assertEquals(FavoritesBasketsActivity.class.getName(), intent.getComponent().getClassName());
        FavoritesBasketsActivity lists = Robolectric.buildActivity(FavoritesBasketsActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        return lists;
    }

    @Test
    public void listsAreCreatedRenamedDeletedAndOpened() throws Exception {
        // two tours on the Merkzettel, as the selection's "copy to list" puts them there
        Application app = RuntimeEnvironment.getApplication();
        // Loads tours t1 and t3 and stores them in the memo basket, which is why the row then
        // reads "Merkzettel (2)".
        ApiProvider.addToBasket(app, new ArrayList<>(ApiClient.getInstance(app).loadElements("t1", "t3")), BasketType.MEMOS.getId());
        FavoritesBasketsActivity screen = openFromMainMenu();
        View decor = screen.getWindow().getDecorView();
        // Four rows at the start; creating a list makes five, and deleting it goes back to four.
        assertEquals(4, rows(decor));
        assertNotNull(find(decor, "Merkzettel (2)"));

        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        answer("Sommer");
        assertEquals(5, rows(decor));
        assertTrue(serverLists().contains("Sommer"));

        // A new list shows "(0)" because it holds no objects, and its row's edit button opens the
        // rename dialog.
        row(screen, "Sommer (0)").findViewById(R.id.navigation_list_item_edit).performClick();
        answer("Sommer 2024");
        assertNull(find(decor, "Sommer (0)"));
        assertNotNull(find(decor, "Sommer 2024 (0)"));
        assertTrue(serverLists().contains("Sommer 2024"));

        row(screen, "Sommer 2024 (0)").performClick();
        StandIn.settle(Duration.ofSeconds(1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailListTabActivity.class.getName(), opened.getComponent().getClassName());
        // Opening an own list starts the detail list in mode 12.
        assertEquals(12, opened.getIntExtra("ACTIVITY_MODE", 0));

        row(screen, "Sommer 2024 (0)").findViewById(R.id.navigation_list_item_delete).performClick();
        // The delete question is shown only after a short settle, so answer then finds it as the
        // latest dialog.
        StandIn.settle(Duration.ofMillis(300));
        answer(null);
        assertNull(find(decor, "Sommer 2024 (0)"));
        assertEquals(4, rows(decor));
        // Checking for "Sommer" covers both the original name and the renamed one, so neither may
        // remain on the server.
        assertFalse(serverLists().contains("Sommer"));
    }

    @Test
    public void aTakenNameAddsNoListAndNoKeepsTheList() throws Exception {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://favourites", "Merkzettel");
        FavoritesBasketsActivity screen = Robolectric.buildActivity(FavoritesBasketsActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        answer("Meine Karte");
        // The name is already taken, so confirming it leaves the row count at four.
        assertEquals(4, rows(screen.getWindow().getDecorView()));

        row(screen, "Meine Karte (0)").findViewById(R.id.navigation_list_item_delete).performClick();
        StandIn.settle(Duration.ofMillis(300));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.settle(Duration.ofSeconds(1));
        assertNotNull(find(screen.getWindow().getDecorView(), "Meine Karte (0)"));
        assertTrue(serverLists().contains("Meine Karte"));
    }
}
