package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.geo.MapObject;
import de.mirorix.location.LocationTracker;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/**
 * A place added on the weather screen gets the weather of the nearest object, and so does the
 * device's own position while location is on, following it while the screen is shown; a tap opens
 * the forecast, one page a day; the map tab shows the places.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAddedPlaceAndTheDevicePositionShowTheWeatherOfTheNearestObject() throws Exception {
        // location is on, the first fix is still to come
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://weather", "Wetter");
        WeatherFavoritesActivity screen = Robolectric.buildActivity(WeatherFavoritesActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        ListView list = find(screen.getWindow().getDecorView(), ListView.class, null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lokales Wetter", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("Schlossberghöhlen");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));
        // the place search and the server's POIs both know it: the user picks the first
        ListView found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        found.performItemClick(found.getChildAt(0), 0, 0);
        StandIn.settle(Duration.ofSeconds(2));

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().contains("Schlossberghöhlen"));
        assertEquals("6°C / 18°C  sonnig", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("p5", details.getStringExtra("OBJECT_ID"));
        WeatherDetailsPagerActivity forecast = Robolectric.buildActivity(WeatherDetailsPagerActivity.class, details).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        ViewPager pager = find(forecast.getWindow().getDecorView(), ViewPager.class, null);
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());

        // with a fix at the Cloef the local entry, still first, gets the weather of the nearest tour
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.494);
        here.setLongitude(6.541);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        screen = Robolectric.buildActivity(WeatherFavoritesActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        list = find(screen.getWindow().getDecorView(), ListView.class, null);
        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Lokales Wetter", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("5°C / 17°C  sonnig", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("t1", shadowOf(screen).getNextStartedActivity().getStringExtra("OBJECT_ID"));

        // the shown screen follows the device to Blieskastel, five minutes on: a refresh gives the weather there
        here.setLatitude(49.237);
        here.setLongitude(7.256);
        here.setElapsedRealtimeNanos(Duration.ofMinutes(5).toNanos());
        Thread.sleep(600); // the tracker drops GPS fixes less than 500 ms (real time) after the last
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        StandIn.settle(Duration.ofSeconds(1));
        shadowOf(screen).clickMenuItem(R.id.refresh_menu_item);
        StandIn.settle(Duration.ofSeconds(2));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("7°C / 19°C  sonnig", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // the map tab shows both places
        tap(screen, "Karte");
        MapFragment map = (MapFragment) screen.getSupportFragmentManager().findFragmentByTag("map");
        Map<MapObject, Marker> markers = ReflectionHelpers.getField(map.getMapController(), "markers");
        assertEquals(2, markers.size());
        for (Marker marker : markers.values()) {
            assertNotNull(marker);
        }
    }
}
