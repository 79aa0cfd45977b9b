package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.mirorix.StandIn;
import de.mirorix.application.AppConfig2;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J1 and J2: the splash leads to the main screen and its menu, whose entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        assertNull(shadowOf(splash).getNextStartedActivity());
        StandIn.settle(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        return main;
    }

    @Test
    public void splashLeadsToTheMainScreenWhichLoadsTheRegionTree() throws Exception {
        MainActivity main = startMain();
        assertNotNull(find(main.getWindow().getDecorView(), "Touren"));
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
        assertNull(IntentResolver.getIntent(main, "menu://nowhere", "Nirgends"));
    }
}
