/*
 * Checks the app's start path and main menu under Robolectric, with a fresh server for each test
 * from StandIn.start(). startMain() follows the splash to its MainActivity intent and builds that
 * activity, and every test begins from it. open() turns a tap on a menu entry into the started
 * screen of the expected class. Robolectric only records started activities, so each next screen
 * is built by hand from the recorded intent.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The splash leads to the main screen and its menu, whose entries open their screens
 * (among them a region's description); the version dialog names the version.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * There is one server per test, started in startServer and stopped in stopServer.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity startMain() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Right after setup the splash has started nothing yet; the next screen appears only after
        // the settle below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        StandIn.settle(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has handed over to MainActivity.
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // This longer settle leaves time for what MainActivity loads at start, such as the region
        // tree and the server's menus that the tests rely on.
        StandIn.settle(Duration.ofSeconds(3));
        return main;
    }

    /**
     * Taps the entry of the main menu and starts the screen that it opens, which must be the one given.
     */
    private static <T extends Activity> T open(MainActivity main, String entry, Class<T> screen) throws InterruptedException {
        tap(main, entry);
        StandIn.settle(Duration.ofSeconds(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // If the entry leads elsewhere, this fails and names the class that was actually started,
        // before anything is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        return opened;
    }

    @Test
    public void splashLeadsToTheMainScreenWhichLoadsTheRegionTree() throws Exception {
        MainActivity main = startMain();
        assertNotNull(find(main.getWindow().getDecorView(), "Touren"));
        // A last-update time above zero shows that the region tree was loaded and stored during
        // start.
        assertTrue(AppConfig2.getRegionTreePreferences().getLastUpdate() > 0);
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        tap(main, "Karte");
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals(GMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, "Werkzeuge");
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals(SubmenuNavigationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An unknown menu link yields null from IntentResolver rather than an intent.
        assertNull(IntentResolver.getIntent(main, "menu://nowhere", "Nirgends"));
        // a menu that the server gives, loaded at the start
        SubmenuNavigationActivity regions = open(main, "Regionen", SubmenuNavigationActivity.class);
        assertNotNull(find(regions.getWindow().getDecorView(), "Merzig-Wadern"));
    }

    @Test
    public void theVersionDialogNamesTheAppVersion() throws Exception {
        MainActivity main = startMain();
        // The info button opens a SubmenuNavigationActivity whose options menu holds the version
        // entry.
        main.findViewById(R.id.mainactivity_btn_info_layout).performClick();
        SubmenuNavigationActivity more = Robolectric.buildActivity(SubmenuNavigationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(more).clickMenuItem(R.id.versioninfo_menu_item);
        StandIn.settle(Duration.ofMillis(500));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog text is passed as the assertion message so that a failure shows it. Only the
        // text before the first newline is checked exactly, because more text follows it.
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("Saarland 1.0 (1)\n"));

        // back closes it without copying; only "In Zwischenablage kopieren" copies
        ClipboardManager clipboard = more.getSystemService(ClipboardManager.class);
        // Back on the dialog must dismiss it without touching the clipboard, which the next check
        // proves.
        ShadowDialog.getLatestDialog().onBackPressed();
        StandIn.settle(Duration.ofMillis(300));
        assertFalse(clipboard.hasPrimaryClip());
        // The dialog is opened again because back closed the first one.
        shadowOf(more).clickMenuItem(R.id.versioninfo_menu_item);
        StandIn.settle(Duration.ofMillis(500));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "In Zwischenablage kopieren");
        StandIn.settle(Duration.ofMillis(300));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Saarland 1.0 (1)\n"));
    }

    @Test
    public void aRegionsDescriptionAndTopTenOpenFromTheMainMenu() throws Exception {
        RegionDetailsActivity region = open(startMain(), "Saarland", RegionDetailsActivity.class);
        assertEquals("Saarland", region.getTitle().toString());
        // The WebView is the first child of the details fragment's root. Robolectric keeps the
        // last HTML passed to loadDataWithBaseURL, and that HTML is compared here.
        WebView page = (WebView) ((ViewGroup) region.getDetailsFragment().getView()).getChildAt(0);
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The top-ten tours must come as one ordered list, in exactly this order.
        assertTrue(shown, shown.contains("<h2>Top 10 Touren</h2><ol><li>Traumschleife Saarschleife Tafeltour</li>"
                + "<li>Saar-Radweg Saarbrücken–Völklingen</li><li>Rund um den Losheimer Stausee</li></ol>"));
    }
}
