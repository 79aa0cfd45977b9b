package de.mirorix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.activities.MainActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.LoginData;
import de.mirorix.bundles.MapLocation;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/**
 * J36 to J39: login and registration, the own profile, and sending a condition and a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void register(String email) {
        assertTrue(CommunityManager.getInstance().register(new LoginData(email, "geheim")));
        assertTrue(CommunityManager.getInstance().login(new LoginData(email, "geheim")));
    }

    private String get(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(server.getBaseUrl() + path).openStream(), StandardCharsets.UTF_8.name())) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void registeringFromTheSplashLogsInAndStoresTheToken() throws Exception {
        CommunitySplashActivity splash = Robolectric.buildActivity(CommunitySplashActivity.class).setup().get();
        splash.findViewById(R.id.community_splash_btn_register).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, next).setup().get();
        type(community, R.id.community_form_email_edit, "anna@example.org");
        type(community, R.id.community_form_password_edit, "geheim");
        community.findViewById(R.id.community_form_submit_button).performClick();
        StandIn.settle(Duration.ofSeconds(2));

        assertTrue(community.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(community).getResultCode());
        assertTrue(AppConfig2.account().isLoggedIn());
        assertNotNull(AppConfig2.account().getToken());
    }

    @Test
    public void theOwnProfileShowsTheCountsAndTheEditedName() throws Exception {
        register("berta@example.org");
        assertTrue(CommunityManager.getInstance().sendComment(new Comment("poi-1")));

        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://community", "Profil");
        CommunityProfileActivity profile = Robolectric.buildActivity(CommunityProfileActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals("Meine Kommentare (1)", ((TextView) profile.findViewById(R.id.commentcount)).getText().toString());
        assertEquals("Meine Touren (0)", ((TextView) profile.findViewById(R.id.tourcount)).getText().toString());

        profile.findViewById(R.id.profile_edit_button).performClick();
        StandIn.settle(Duration.ofSeconds(1));
        type(profile, R.id.profile_edit_forename_edit, "Berta");
        type(profile, R.id.profile_edit_lastname_edit, "Berg");
        profile.findViewById(R.id.profile_edit_save_button).performClick();
        StandIn.settle(Duration.ofSeconds(2));

        Intent reloaded = shadowOf(profile).getNextStartedActivity();
        CommunityProfileActivity shown = Robolectric.buildActivity(CommunityProfileActivity.class, reloaded).setup().get();
        assertEquals("Berta Berg", ((Toolbar) shown.findViewById(R.id.profile_toolbar)).getTitle().toString());

        shadowOf(shown).clickMenuItem(R.id.community_profile_menu_account);
        StandIn.settle(Duration.ofSeconds(1));
        shown.findViewById(R.id.community_account_logout_button).performClick();
        StandIn.settle(Duration.ofSeconds(1));
        assertTrue(shown.isFinishing());
        assertFalse(AppConfig2.account().isLoggedIn());
    }

    @Test
    public void aConditionSentIsKeptByTheServer() throws Exception {
        register("carl@example.org");
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://condition", "Aktuelle Bedingung");
        ConditionActivity screen = Robolectric.buildActivity(ConditionActivity.class, intent).setup().get();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals("de.mirorix.activities.FragmentDisplayActivity", form.getComponent().getClassName());

        Address address = new Address(java.util.Locale.GERMANY);
        address.setLatitude(49.25);
        address.setLongitude(7.0);
        address.setLocality("Saarbrücken");
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("mapLocation", new MapLocation(address)));
        StandIn.settle(Duration.ofMillis(500));
        type(screen, R.id.condition_title_edit, "Wege frei");
        shadowOf(screen).clickMenuItem(R.id.send_menu_item);
        StandIn.settle(Duration.ofSeconds(2));

        assertTrue(screen.isFinishing());
        String ids = get("community/users/" + AppConfig2.account().getUserId() + "/conditions");
        assertTrue(ids, ids.contains("condition-"));
    }

    @Test
    public void aRatedCommentReachesTheServerAndNeedsARating() throws Exception {
        register("dora@example.org");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("RELATED_OBJECT", "t1")).setup().get();
        type(screen, R.id.comment_description_edit, "Schöne Runde");
        shadowOf(screen).clickMenuItem(R.id.send_menu_item);
        StandIn.settle(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());

        ((RatingBar) screen.findViewById(R.id.comment_rating_bar)).setRating(4);
        shadowOf(screen).clickMenuItem(R.id.send_menu_item);
        StandIn.settle(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        String comments = get("comments?ooi=t1");
        assertTrue(comments, comments.contains("Schöne Runde") && comments.contains("4"));
    }
}
