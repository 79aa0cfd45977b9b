package de.mirorix.geocoding;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import de.mirorix.StandIn;
import de.mirorix.activities.GMapActivity;
import de.mirorix.activities.WeatherFavoritesActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MapLocation;
import de.mirorix.format.CoordinateFormatter;
import de.mirorix.navigation.IntentExtras;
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

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * J11 and J12: a text becomes a place (coordinates, UTM, Nominatim-style and Google-style search,
 * the server's POIs) and a point becomes an address (Google-style and Nominatim-style reverse,
 * the nearest POI, else its coordinates), with the web services on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GeocodingTest {

    private StandInServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPlaceNameIsSearchedAndPickedOnTheWeatherScreen() throws Exception {
        Intent intent = IntentResolver.getIntent(app, "menu://weather", "Wetter");
        WeatherFavoritesActivity screen = Robolectric.buildActivity(WeatherFavoritesActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));

        // nothing is found for no text
        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals("Die Suche war leider erfolglos", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView(), EditText.class, null).setText("Homburg");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));

        // the search and the server's POIs both know Homburg: the user picks one
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
        assertEquals(3, list.getCount());
        assertEquals("Homburg, Saarland, Deutschland", list.getItemAtPosition(0).toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        StandIn.settle(Duration.ofSeconds(2));

        assertNotNull(find(screen.getWindow().getDecorView(), TextView.class, "Homburg, Saarland, Deutschland"));
    }

    @Test
    public void coordinatesNeedNoWebService() {
        server.stop();
        List<Address> found = new CompositeGeocoder(app).query("N 49,5 E 6,6");
        assertEquals(1, found.size());
        assertEquals(49.5, found.get(0).getLatitude(), 1e-9);
        assertEquals(6.6, found.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void aPointOnTheMapBecomesTheConditionsAddress() throws Exception {
        Address mettlach = new Address(Locale.GERMANY);
        mettlach.setLatitude(49.5);
        mettlach.setLongitude(6.58);
        Intent intent = new Intent(app, GMapActivity.class);
        intent.putExtra("MAPMODE_LOCATION_SELECTION", true);
        IntentExtras.putTitle(intent, R.string.Aktuelle_Bedingung);
        intent.putExtra("mapLocation", new MapLocation(mettlach));
        GMapActivity screen = Robolectric.buildActivity(GMapActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));

        MapView map = find(screen.getWindow().getDecorView(), MapView.class, null);
        // beside the marker of the condition's place, which a tap would remove
        float x = map.getWidth() / 2f + 60;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.settle(Duration.ofSeconds(2));

        shadowOf(screen).clickMenuItem(R.id.finish_menu_item);
        MapLocation chosen = shadowOf(screen).getResultIntent().getParcelableExtra("mapLocation");
        assertEquals("Mettlach, Saarland, Deutschland", chosen.getName());
    }

    @Test
    public void aPointWithoutAddressKeepsItsCoordinates() {
        Location location = new Location("test");
        location.setLatitude(48.1);
        location.setLongitude(11.6);
        Address address = new CompositeGeocoder2(app).geocode(location);
        assertEquals(CoordinateFormatter.create(app).formatCoordinates(48.1, 11.6), address.getFeatureName());
    }
}
