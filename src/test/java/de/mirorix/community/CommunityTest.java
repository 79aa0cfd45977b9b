/*
 * Drives the community screens end to end under Robolectric against a server that StandIn.start()
 * starts for each test. Each screen is built with Robolectric.buildActivity from the intent that
 * the previous screen started, and results of started-for-result screens are fed back with
 * receiveResult. Taps and lookups use the StandIn helpers by visible text, and typing goes through
 * view ids. register creates the account through CommunityManager rather than the form, so tests
 * start logged in. ownList, conditionsIn and rows open and read the lists, takePhoto plays the
 * camera's part, and assertPhotoKept checks what the server stored.
 */
package de.mirorix.community;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.EditImageActivity;
import de.mirorix.activities.FragmentDisplayActivity;
import de.mirorix.activities.GalleryActivity;
import de.mirorix.activities.GroupedMenuActivity;
import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.PhotoStorage;
import de.mirorix.bundles.LoginData;
import de.mirorix.bundles.MapLocation;
import de.mirorix.detaillist.TourTab;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.Region;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Login and registration, the own profile, and sending a condition and a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Replaced before each test; its base URL and recorded posts are read by the tests.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // CAMERA is granted before any screen opens, so the take-picture button in takePhoto
        // starts the camera activity at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // External storage is reported as mounted for the photo steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets the text directly, with no key events; id must name an EditText in the screen's current
     * layout.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Both steps are asserted, so a test fails here if the account can't be created or used. The
     * password is always "geheim".
     */
    private static void register(String email) {
        assertTrue(CommunityManager.getInstance().register(new LoginData(email, "geheim")));
        assertTrue(CommunityManager.getInstance().login(new LoginData(email, "geheim")));
    }


    @Test
    public void registeringFromTheLoginFormLogsInAndStoresTheToken() throws Exception {
        // without a login, Community -> Profil shows the login form, which leads to the registration form
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://community", "Profil");
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        tap(community, "Registrieren");
        // Settling after each tap lets the form switch finish before the next view is looked up.
        StandIn.settle(Duration.ofMillis(200));
        // back returns to the login form
        community.onBackPressed();
        StandIn.settle(Duration.ofMillis(200));
        // Back on the registration form returns to the login form instead of closing the activity.
        assertFalse(community.isFinishing());
        assertNotNull(find(community.getWindow().getDecorView(), "Anmelden"));
        tap(community, "Registrieren");
        StandIn.settle(Duration.ofMillis(200));
        type(community, R.id.community_form_email_edit, "anna@example.org");
        type(community, R.id.community_form_password_edit, "geheim");
        // The registration form's submit button carries the same label as the buttons that opened
        // the form.
        tap(community, "Registrieren");
        StandIn.settle(Duration.ofSeconds(2));

        // Success ends the activity with RESULT_OK for its caller.
        assertTrue(community.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(community).getResultCode());
        assertTrue(AppConfig2.account().isLoggedIn());
        assertNotNull(AppConfig2.account().getToken());
        // the token stands for the password, which is not kept
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getAll().containsValue("geheim"));
    }

    @Test
    public void theMailedLinkOpensTheNewPasswordForm() throws Exception {
        register("erna@example.org");
        // what the website asks for when the password is forgotten; the answer carries the mailed link
        HttpURLConnection reset = (HttpURLConnection) new URL(server.getBaseUrl() + "community/password/reset").openConnection();
        // setDoOutput together with getOutputStream sends the JSON body as a POST.
        reset.setDoOutput(true);
        reset.getOutputStream().write("{\"email\":\"erna@example.org\"}".getBytes(StandardCharsets.UTF_8));
        String link = JsonParser.parseReader(new InputStreamReader(reset.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("link").getAsString();

        // The BROWSABLE category is set as it is for a link opened from a browser; the assertion
        // then checks that the manifest routes such a link to CommunityActivity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(CommunityActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        CommunityActivity screen = Robolectric.buildActivity(CommunityActivity.class, view).setup().get();
        // The two fields are found by type and their labels; both get the same value so that the
        // repeated password matches.
        find(screen.getWindow().getDecorView(), EditText.class, "Passwort").setText("neu");
        find(screen.getWindow().getDecorView(), EditText.class, "Passwort wiederholen").setText("neu");
        tap(screen, "Speichern");
        StandIn.settle(Duration.ofSeconds(2));
        // A successful login with the new password shows that the reset was saved on the server.
        assertTrue(CommunityManager.getInstance().login(new LoginData("erna@example.org", "neu")));
    }

    @Test
    public void theOwnProfileShowsTheCountsAndTheEditedName() throws Exception {
        register("berta@example.org");
        // One comment sent beforehand makes the comment count read 1.
        assertTrue(CommunityManager.getInstance().sendComment(new Comment("poi-1")));

        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://community", "Profil");
        // leaving the profile before its loaded counts are shown does no harm (the loads held back till then)
        PausedExecutorService background = new PausedExecutorService();
        // Tasks started during setup go to the paused executor and only run at runAll. The
        // override is then cleared, so later tasks run normally.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<CommunityProfileActivity> left = Robolectric.buildActivity(CommunityProfileActivity.class, intent).setup();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The background work finishes while the activity is still alive. Its results reach the
        // main looper only during the settle below, after the activity has been left and
        // destroyed.
        background.runAll();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        StandIn.settle(Duration.ofSeconds(1));
        // A fresh profile is opened to check the counts, since the first one was destroyed.
        CommunityProfileActivity profile = Robolectric.buildActivity(CommunityProfileActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals("Meine Kommentare (1)", ((TextView) profile.findViewById(R.id.commentcount)).getText().toString());
        assertEquals("Meine Touren (0)", ((TextView) profile.findViewById(R.id.tourcount)).getText().toString());

        // The edit button switches the same activity to the edit form.
        profile.findViewById(R.id.profile_edit_button).performClick();
        StandIn.settle(Duration.ofSeconds(1));
        type(profile, R.id.profile_edit_forename_edit, "Berta");
        type(profile, R.id.profile_edit_lastname_edit, "Berg");
        profile.findViewById(R.id.profile_edit_save_button).performClick();
        StandIn.settle(Duration.ofSeconds(2));

        // Saving starts a new profile activity; building it from that intent shows the title
        // "Berta Berg", that is forename, a space and last name.
        Intent reloaded = shadowOf(profile).getNextStartedActivity();
        CommunityProfileActivity shown = Robolectric.buildActivity(CommunityProfileActivity.class, reloaded).setup().get();
        assertEquals("Berta Berg", ((Toolbar) shown.findViewById(R.id.profile_toolbar)).getTitle().toString());

        // Logging out from the account menu both ends the screen and clears the login.
        shadowOf(shown).clickMenuItem(R.id.community_profile_menu_account);
        StandIn.settle(Duration.ofSeconds(1));
        shown.findViewById(R.id.community_account_logout_button).performClick();
        StandIn.settle(Duration.ofSeconds(1));
        assertTrue(shown.isFinishing());
        assertFalse(AppConfig2.account().isLoggedIn());
    }

    /**
     * Takes a photo with the camera of the photo list that the screen shows.
     */
    private static void takePhoto(Activity screen) throws Exception {
        screen.findViewById(R.id.photo_selection_take_picture_button).performClick();
        // The test stands in for the camera app: it writes the PNG into the file that
        // PhotoStorage.createPhotoFile gives and returns that file's URI as the result data.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        File photo = PhotoStorage.createPhotoFile();
        // The path is relative to the test's working directory.
        Files.copy(Paths.get("stubs/resources/de/mirorix/standin/img/huette.png"), photo.toPath());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandIn.settle(Duration.ofSeconds(1));
    }

    /**
     * Opens the own profile and taps the count, which opens the list of what it counts.
     */
    private static DetailListTabActivity ownList(String count) throws Exception {
        // count must be the label exactly as shown, number included, for example "Meine Kommentare
        // (1)", or the tap finds nothing.
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://community", "Profil");
        CommunityProfileActivity profile = Robolectric.buildActivity(CommunityProfileActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        tap(profile, count);
        DetailListTabActivity screen = Robolectric.buildActivity(DetailListTabActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        return screen;
    }

    /**
     * The conditions of the region, chosen as a user chooses it for the category "Wegezustand".
     */
    private static DetailListTabActivity conditionsIn(String region) throws InterruptedException {
        // Opens the region chooser that the "Wegezustand" shortcut starts for category c-cond.
        RegionChooserActivity chooser = Robolectric.buildActivity(RegionChooserActivity.class, IntentResolver.getIntent(
                RuntimeEnvironment.getApplication(), "shortcut://condition/c-cond", "Wegezustand")).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        // Clearing what the chooser started so far makes the next started activity the list that
        // the region click opens.
        shadowOf(chooser).clearNextStartedActivities();
        ListView regions = chooser.getCurrentFragment().getView().findViewById(android.R.id.list);
        // Every row whose region name matches is clicked. With no match nothing is clicked and no
        // list is started.
        for (int i = 0; i < regions.getAdapter().getCount(); i++) {
            if (region.equals(((Region) regions.getAdapter().getItem(i)).getName())) {
                regions.getAdapter().getView(i, null, regions).performClick();
            }
        }
        DetailListTabActivity screen = Robolectric.buildActivity(DetailListTabActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        return screen;
    }

    private static List<TourOrPoi> rows(DetailListTabActivity screen) {
        // Returns the adapter's items in adapter order, so an index matches the row position on
        // screen.
        ListView list = screen.getCurrentFragment().getView().findViewById(android.R.id.list);
        List<TourOrPoi> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((TourOrPoi) list.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * The photo that the server keeps as the object's image: the one taken.
     */
    private void assertPhotoKept(TourOrPoi item) throws Exception {
        assertNotNull(item.getImageId());
        // The stored image is fetched by its id from the server's img/ path.
        try (InputStream in = new URL(server.getBaseUrl() + "img/" + item.getImageId()).openStream()) {
            Bitmap image = BitmapFactory.decodeStream(in);
            Bitmap taken = BitmapFactory.decodeFile("stubs/resources/de/mirorix/standin/img/huette.png");
            // sameAs compares size and pixels, so the server must keep the photo unchanged.
            assertTrue(image.sameAs(taken));
        }
    }

    @Test
    public void aConditionWithAPhotoIsKeptAndListedInTheProfile() throws Exception {
        register("carl@example.org");
        Address address = new Address(java.util.Locale.GERMANY);
        address.setLatitude(49.25);
        address.setLongitude(7.0);
        address.setLocality("Saarbrücken");
        // one sent a month before
        Condition older = new Condition();
        older.setTitle("Schnee");
        older.setLocation(new MapLocation(address));
        // 30 days is 30 * 86,400,000 = 2,592,000,000 ms. That is larger than Integer.MAX_VALUE
        // (2,147,483,647), so the L suffix keeps the product a long.
        older.setLabelAndTimestamp("Vor einem Monat", System.currentTimeMillis() - 30 * 86_400_000L);
        // The older condition is sent through the manager, not the screen, so it carries the
        // back-dated timestamp.
        assertTrue(CommunityManager.getInstance().sendCondition(older));

        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://condition", "Aktuelle Bedingung");
        ConditionActivity screen = Robolectric.buildActivity(ConditionActivity.class, intent).setup().get();
        // the place is typed into the location form that opens first
        FragmentDisplayActivity form = Robolectric.buildActivity(FragmentDisplayActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // With no text given, this finds the location form's EditText by type alone.
        EditText place = find(form.getWindow().getDecorView(), EditText.class, null);
        place.setText("Mettlach");
        // Enter starts the place search. The form's result is then handed back to the condition
        // screen, as the system would do.
        place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StandIn.settle(Duration.ofSeconds(2));
        shadowOf(screen).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StandIn.settle(Duration.ofMillis(500));
        tap(screen, "Foto hinzufuegen");
        StandIn.settle(Duration.ofMillis(500));
        takePhoto(screen);
        // The label counts the photos taken; tapping it opens the photo list.
        tap(screen, "Fotos (1)");
        StandIn.settle(Duration.ofMillis(500));
        // the photo gets a title in its editor, then a second one is taken
        find(screen.getWindow().getDecorView(), RecyclerView.class, null).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first photo starts its editor for a result.
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        type(editor, R.id.edit_image_title_edit, "Am Gipfel");
        editor.findViewById(R.id.edit_image_save_button).performClick();
        // The title "Am Gipfel" reaches the condition only through this result, and the gallery
        // later shows it.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        takePhoto(screen);
        // The second photo raises the label to "Fotos (2)".
        assertNotNull(find(screen.getWindow().getDecorView(), "Fotos (2)"));
        tap(screen, "Wetter hinzufuegen");
        StandIn.settle(Duration.ofMillis(500));
        type(screen, R.id.weather_description_edit, "Sonnig");
        // "Uebernehmen" applies the weather text "Sonnig", which the details page later shows.
        tap(screen, "Uebernehmen");
        StandIn.settle(Duration.ofMillis(500));
        type(screen, R.id.condition_title_edit, "Wege frei");
        type(screen, R.id.condition_description_edit, "Bis zur Hütte geräumt");
        type(screen, R.id.condition_riskdescription_edit, "Glatteis am Hang");
        shadowOf(screen).clickMenuItem(R.id.send_menu_item);
        StandIn.settle(Duration.ofSeconds(2));
        // The screen finishes only when the send is accepted.
        assertTrue(screen.isFinishing());

        // the own list shows both, as its count says; "Zeitraum" -> "zwei Wochen" narrows it
        DetailListTabActivity own = ownList("Meine aktuellen Bedingungen (2)");
        List<TourOrPoi> conditions = rows(own);
        // The condition just sent is the second row; the first is the back-dated "Schnee".
        assertEquals("Wege frei", conditions.get(1).getTitle());
        assertPhotoKept(conditions.get(1));
        assertTrue(shadowOf(own).getOptionsMenu().findItem(R.id.detaillisttabactivity_menu_date).isVisible());
        // "Zwei Wochen" leaves only the new condition, since "Schnee" is 30 days old.
        shadowOf(own).clickMenuItem(R.id.detaillisttabactivity_menu_two_weeks);
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals(1, rows(own).size());

        // the region of its place lists what was sent there; where the only condition is older than
        // two weeks, "Zeitraum" is offered all the same and "ein Jahr" lists it
        assertEquals("Wege frei", rows(conditionsIn("Mettlach")).get(0).getTitle());
        // Saarbrücken has only the 30-day-old condition. The default list is empty, yet the date
        // menu is still offered, and "ein Jahr" brings the condition back.
        DetailListTabActivity past = conditionsIn("Saarbrücken");
        assertTrue(rows(past).isEmpty());
        assertTrue(shadowOf(past).getOptionsMenu().findItem(R.id.detaillisttabactivity_menu_date).isVisible());
        shadowOf(past).clickMenuItem(R.id.detaillisttabactivity_menu_one_year);
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals("Schnee", rows(past).get(0).getTitle());

        // the conditions list shows the newest first; its details show what was sent, with both photos
        DetailListTabActivity list = Robolectric.buildActivity(DetailListTabActivity.class, IntentResolver.getIntent(
                RuntimeEnvironment.getApplication(), "shortcut://condition/all", "Aktuelle Bedingungen")).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        ListView rows = list.getCurrentFragment().getView().findViewById(android.R.id.list);
        // Row 0 is the newest condition across all regions.
        assertEquals("Wege frei", ((TourOrPoi) rows.getAdapter().getItem(0)).getTitle());
        tap(list.getCurrentFragment().getView(), "Wege frei");
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        // The details tab's first child is the WebView; its last loaded HTML holds the sent texts.
        WebView page = (WebView) ((ViewGroup) details.findTabFragment(TourTab.DETAILS.name()).getView()).getChildAt(0);
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Sonnig") && shown.contains("Glatteis am Hang") && shown.contains("Bis zur Hütte geräumt"));
        // The date cell uses the US pattern "MMM d, yyyy" with today's date, because the condition
        // was just sent.
        assertTrue(shown, shown.contains("<td>" + new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date()) + "</td>"));
        tap(details, "Bilder");
        StandIn.settle(Duration.ofSeconds(1));
        GridView grid = (GridView) details.findTabFragment(TourTab.IMAGES.name()).getView();
        // Both photos taken for the condition are in the images grid.
        assertEquals(2, grid.getAdapter().getCount());
        // the gallery shows the photo under the title it was sent with
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertNotNull(find(gallery.getWindow().getDecorView(), "Am Gipfel"));
    }

    @Test
    public void aRatedCommentWithAPhotoNeedsARatingAndIsListedInTheProfile() throws Exception {
        register("dora@example.org");
        // the tour's details from the tips in the main menu, then "Kommentar schreiben" in their "more" menu
        DetailListTabActivity tips = Robolectric.buildActivity(DetailListTabActivity.class, IntentResolver.getIntent(
                RuntimeEnvironment.getApplication(), "shortcut://toptip/all", "Tipps")).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        tap(tips.getCurrentFragment().getView(), "Traumschleife Saarschleife Tafeltour");
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class, shadowOf(tips).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        shadowOf(details).clickMenuItem(R.id.more_menu_item);
        // The more menu is a GroupedMenuActivity started for a result. Its result goes back to the
        // details screen, which then starts CommentActivity.
        ShadowActivity.IntentForResult more = shadowOf(details).getNextStartedActivityForResult();
        GroupedMenuActivity menu = Robolectric.buildActivity(GroupedMenuActivity.class, more.intent).setup().get();
        tap(menu, "Kommentar schreiben");
        shadowOf(details).receiveResult(more.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        type(screen, R.id.comment_description_edit, "Schöne Runde");
        takePhoto(screen);
        // After the photo, the screen asks for a title in an activity started for a result; the
        // test answers it with the extra "title".
        ShadowActivity.IntentForResult title = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(title.intent, Activity.RESULT_OK, new Intent().putExtra("title", "Ausblick"));
        shadowOf(screen).clickMenuItem(R.id.send_menu_item);
        StandIn.settle(Duration.ofSeconds(1));
        // Without a rating the send is refused and the screen stays open.
        assertFalse(screen.isFinishing());

        ((RatingBar) screen.findViewById(R.id.comment_rating_bar)).setRating(4);
        shadowOf(screen).clickMenuItem(R.id.send_menu_item);
        StandIn.settle(Duration.ofSeconds(2));
        // With four stars the same send is accepted.
        assertTrue(screen.isFinishing());

        // what the app sent: the text and the stars, on the tour
        JsonObject sent = server.getCommunityPosts().get(0);
        assertEquals("Schöne Runde", sent.get("text").getAsString());
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals("t1", sent.get("relatedObject").getAsString());
        // back on the tour's details, its images tab shows the photo after the tour's own; the gallery shows it under our title
        shadowOf(details).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StandIn.settle(Duration.ofSeconds(2));
        tap(details, "Bilder");
        StandIn.settle(Duration.ofSeconds(1));
        GridView grid = (GridView) details.findTabFragment(TourTab.IMAGES.name()).getView();
        // The comment's photo is the last grid item, after the tour's own images.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, 0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertNotNull(find(gallery.getWindow().getDecorView(), "Ausblick"));
        // the tour's own image opens the gallery of the tour's own images only, each with its description
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent own = shadowOf(details).getNextStartedActivity();
        assertEquals(last, own.getStringArrayExtra("extra_items").length);
        assertEquals(last, own.getStringArrayExtra("extra_descriptions").length);
        // The comment count of 1 on the profile opens a list with that one comment.
        DetailListTabActivity list = ownList("Meine Kommentare (1)");
        List<TourOrPoi> comments = rows(list);
        assertEquals(1, comments.size());
        assertPhotoKept(comments.get(0));

        // the row opens the object that the comment is on
        while (shadowOf(list).getNextStartedActivity() != null) {
            // the screens started so far
        }
        // The loop above empties the queue of started activities, so the next one is the one this
        // tap opens.
        tap(list.getCurrentFragment().getView(), comments.get(0).getTitle());
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), opened.getComponent().getClassName());
        // The extra "ooi" carries the object the comment was written on, here the tour "t1".
        assertEquals("t1", ((Ooi) opened.getParcelableExtra("ooi")).getId());
    }
}
