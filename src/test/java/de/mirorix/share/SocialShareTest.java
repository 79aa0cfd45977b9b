package de.mirorix.share;

import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.GroupedMenuActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/**
 * "Auf Twitter teilen" signs in (OAuth 1.0a through TwitterLoginDialog) and tweets;
 * "Auf Facebook veröffentlichen" signs in and posts to the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the POI's details from its row in "Tipps" of the main menu and chooses the entry in its "more" menu. */
    private DetailsTabActivity choose(String entry) throws Exception {
        // The "Tipps" list is opened from the same shortcut URI the main menu uses; the settle
        // gives its content time to load before the row is tapped.
        DetailListTabActivity list = Robolectric.buildActivity(DetailListTabActivity.class, IntentResolver.getIntent(
                RuntimeEnvironment.getApplication(), "shortcut://toptip/all", "Tipps")).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        tap(list.getCurrentFragment().getView(), "Cloef Aussichtspunkt");
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        shadowOf(details).clickMenuItem(R.id.more_menu_item);
        // The "more" menu is started for a result, so the test builds the menu from that intent,
        // taps the entry and hands the menu's result code and intent back to the details screen
        // itself; only then does the chosen share action run.
        ShadowActivity.IntentForResult more = shadowOf(details).getNextStartedActivityForResult();
        GroupedMenuActivity menu = Robolectric.buildActivity(GroupedMenuActivity.class, more.intent).setup().get();
        tap(menu, entry);
        shadowOf(details).receiveResult(more.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        StandIn.settle(Duration.ofSeconds(2));
        return details;
    }

    @Test
    public void twitterSignInThenTweetsTitleAndLink() throws Exception {
        choose("Auf Twitter teilen");
        TwitterLoginDialog login = (TwitterLoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        // the authorization page sends the browser to the callback with the verifier
        assertTrue(shadowOf(login.webView).getLastLoadedUrl().startsWith(server.getBaseUrl() + "twitter/oauth/authorize"));
        // Calling the dialog's web client directly stands for the page redirecting to the app's
        // callback URI; the token and verifier in that URI are what the sign-in completes with.
        shadowOf(login.webView).getWebViewClient().shouldOverrideUrlLoading(login.webView,
                "twitterapp://connect?oauth_token=request-token&oauth_verifier=verifier");
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals(1, server.getTweets().size());
        // The status is the POI title, a space, then the share link under the server's base URL.
        assertEquals("Cloef Aussichtspunkt " + server.getBaseUrl() + "share/p1", server.getTweets().get(0).get("status"));
        assertEquals("Inhalt geteilt Twitter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSignInThenPostsToTheFeed() throws Exception {
        choose("Auf Facebook veröffentlichen");
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals(1, server.getFacebookPosts().size());
        Map<String, String> post = server.getFacebookPosts().get(0);
        // Facebook gets the title and the link as separate fields of one post to the user's feed,
        // not as a single status text.
        assertEquals("me/feed", post.get("path"));
        assertEquals("Cloef Aussichtspunkt", post.get("name"));
        assertEquals(server.getBaseUrl() + "share/p1", post.get("link"));
        assertEquals("Inhalt geteilt Facebook", ShadowToast.getTextOfLatestToast());
    }
}
