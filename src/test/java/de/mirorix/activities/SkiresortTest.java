/*
 * Drives SkiresortActivity under Robolectric against a server that StandIn.start() brings up
 * before each test and stops after it. open() builds the screen from the intent IntentResolver
 * gives for the menu link, and search() sends a search to a screen that is already running. The
 * single test chains these steps in order, so each check depends on the state the steps before it
 * left: the first opening's update, then the second opening, the region tap and the two searches.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import de.mirorix.StandIn;
import de.mirorix.api.CategoryUpdateService;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The ski resort screen from the main menu updates the resorts once a day, lists the ski
 * regions, opens a region's resorts and searches resorts by text.
 */
@RunWith(RobolectricTestRunner.class)
public class SkiresortTest {

    /**
     * Created anew for each test in startServer and stopped in stopServer, so no test sees another
     * test's server.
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

    private static ActivityController<SkiresortActivity> open() throws InterruptedException {
        // IntentResolver turns the menu link and title into the intent the main menu would send;
        // setup() then takes the activity through create, start and resume.
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://skiresorts", "Skigebiete");
        ActivityController<SkiresortActivity> controller = Robolectric.buildActivity(SkiresortActivity.class, intent).setup();
        StandIn.settle(Duration.ofSeconds(2));
        return controller;
    }

    private static void search(ActivityController<SkiresortActivity> controller, String query) throws InterruptedException {
        // newIntent delivers the search to the running activity instead of building a new one, so
        // the screen receives ACTION_SEARCH with the text in SearchManager.QUERY.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        StandIn.settle(Duration.ofSeconds(1));
    }

    @Test
    public void updatesDailyListsRegionsAndSearches() throws Exception {
        // the first opening of the day updates the ski resort category, run as the system runs it
        SkiresortActivity screen = open().get();
        Intent update = shadowOf(screen).getNextStartedService();
        assertEquals(CategoryUpdateService.class.getName(), update.getComponent().getClassName());
        assertArrayEquals(new String[] {"c-ski"}, update.getStringArrayExtra("categoryIds"));
        // Robolectric only records a started service, so the test runs CategoryUpdateService
        // itself with the recorded intent to let the update take place.
        Robolectric.buildIntentService(CategoryUpdateService.class, update).create().startCommand(0, 1);
        StandIn.settle(Duration.ofSeconds(1));

        // the same day, a second opening does not update again
        ActivityController<SkiresortActivity> controller = open();
        screen = controller.get();
        // Null means this second opening on the same day started no service at all.
        assertNull(shadowOf(screen).getNextStartedService());

        // a ski region opens its resort list
        StandIn.tap(screen, "Deutschland");
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailListTabActivity.class.getName(), list.getComponent().getClassName());
        assertArrayEquals(new String[] {"Deutschland"}, list.getStringArrayExtra("regions"));
        assertEquals("SKIRESORT", list.getStringExtra("treeType"));
        assertEquals("c-ski", list.getStringExtra("categoryIds"));
        // The recorded intent is started by hand, so its extras (regions, tree type and category)
        // decide which resort list the check below reads from the current fragment.
        DetailListTabActivity resorts = Robolectric.buildActivity(DetailListTabActivity.class, list).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        assertNotNull(find(resorts.getCurrentFragment().getView(), "Skilift Peterberg"));

        // a text search lists the resorts found, or tells that there are none
        search(controller, " peterberg ");
        Intent found = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailListTabActivity.class.getName(), found.getComponent().getClassName());
        assertArrayEquals(new String[] {"s1"}, found.getStringArrayExtra("objectIds"));
        search(controller, "Zugspitze");
        // A search without hits starts no list screen and shows a message dialog instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Die Suche war leider erfolglos"));
    }
}
