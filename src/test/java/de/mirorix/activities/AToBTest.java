/*
 * Exercises AToBActivity against the server started by StandIn, with a simulated GPS fix. Fields
 * are found by their hint or text, Finden is clicked, and after StandIn.settle the route held by
 * the screen's route planner is checked. Three cases run in order on the same screen, each
 * building on the state the one before left: destination only, a typed start that opens a choice
 * dialog, and a destination with no result.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.location.LocationTracker;
import de.mirorix.maps.Route;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * A to B from the main menu; the destination is searched by its name, the start is the
 * current position unless one is typed, and the route between them is shown with its length and
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class AToBTest {

    private StandInServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // a GPS fix in Saarbrücken
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.23);
        here.setLongitude(6.98);
        // The simulated fix is set before LocationTracker's static instance is cleared, so no
        // tracker kept from an earlier test in this process is reused.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aDestinationByNameGetsTheRouteFromTheCurrentPosition() throws Exception {
        // The screen is opened with the intent that IntentResolver builds for the menu URI and the
        // A_nach_B title.
        Intent intent = IntentResolver.getIntent(app, "menu://atob", app.getString(R.string.A_nach_B));
        AToBActivity screen = Robolectric.buildActivity(AToBActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();

        find(root, EditText.class, app.getString(R.string.Zielpunkt)).setText("Nohfelden");
        find(root, TextView.class, app.getString(R.string.Finden)).performClick();
        StandIn.settle(Duration.ofSeconds(3));

        Route route = screen.getRoutePlanner().getRoute();
        assertNotNull(route);
        // With no start typed, the first route point must equal the simulated fix to within 1e-4
        // degrees, and the route must be longer than 30000 m.
        assertEquals(49.23, route.getPoints().get(0).latitude, 1e-4);
        assertEquals(6.98, route.getPoints().get(0).longitude, 1e-4);
        assertTrue(route.getLength() > 30000);
        // The expected summary is rebuilt from the route itself; for example, a length of 42300 m
        // and a duration of 37.4 give "42.3 km, 37 min". String.format uses the default locale, so
        // the decimal mark follows it.
        assertNotNull(find(root, TextView.class, String.format("%.1f km, %d min", route.getLength() / 1000,
                Math.round(route.getDuration()))));

        // a typed start replaces the current position
        find(root, EditText.class, app.getString(R.string.Startpunkt)).setText("Homburg");
        find(root, TextView.class, app.getString(R.string.Finden)).performClick();
        StandIn.settle(Duration.ofSeconds(3));
        // "Homburg" names several places: the town is chosen
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(StandIn.find(choices, "Homburg, Saarland, Deutschland"));
        // performItemClick on position 0 picks the first entry of the dialog's list, with no view
        // and id 0.
        find(choices, ListView.class, null).performItemClick(null, 0, 0);
        StandIn.settle(Duration.ofSeconds(3));
        route = screen.getRoutePlanner().getRoute();
        assertNotNull(route);
        // within Homburg
        assertEquals(49.325, route.getPoints().get(0).latitude, 0.055);
        assertEquals(7.34, route.getPoints().get(0).longitude, 0.07);

        // a destination that is not found leaves no route
        find(root, EditText.class, app.getString(R.string.Zielpunkt)).setText("Atlantis");
        find(root, TextView.class, app.getString(R.string.Finden)).performClick();
        StandIn.settle(Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.Die_Suche_war_leider_erfolglos), ShadowToast.getTextOfLatestToast());
        // The failed search must also clear the route found by the previous search, not keep it.
        assertNull(screen.getRoutePlanner().getRoute());
    }
}
