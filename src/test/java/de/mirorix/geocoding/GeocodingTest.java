/*
 * Checks geocoding in both directions, through real screens and through direct calls to
 * CompositeGeocoder and CompositeReverseGeocoder. The screen tests walk every step by hand.
 * Dialogs come from ShadowDialog, and started activities are rebuilt from their recorded intents.
 * Results go back to the caller through receiveResult, in the order the screens would produce
 * them. The direct calls cover two cases that end without a web service result: coordinate text
 * parsed while the server is stopped, and a point whose address falls back to its formatted
 * coordinates.
 */
package de.mirorix.geocoding;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import de.mirorix.StandIn;
import de.mirorix.activities.FragmentDisplayActivity;
import de.mirorix.activities.GMapActivity;
import de.mirorix.activities.WeatherFavoritesActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.LoginData;
import de.mirorix.bundles.MapLocation;
import de.mirorix.community.CommunityManager;
import de.mirorix.community.ConditionActivity;
import de.mirorix.format.CoordinateFormatter;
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

/**
 * A text becomes a place (coordinates, UTM, Nominatim-style and Google-style search,
 * the server's POIs) and a point becomes an address (Google-style and Nominatim-style reverse,
 * the nearest POI, else its coordinates), with the web services on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GeocodingTest {

    private StandInServer server;
    /**
     * The application context used to build IntentResolver intents, both geocoders and the
     * coordinate formatter.
     */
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
        // The weather screen is opened through its menu URI, not through the main menu.
        Intent intent = IntentResolver.getIntent(app, "menu://weather", "Wetter");
        WeatherFavoritesActivity screen = Robolectric.buildActivity(WeatherFavoritesActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));

        // nothing is found for no text
        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the add dialog with an empty field must end in the failure toast, not in a
        // picker.
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals("Die Suche war leider erfolglos", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        // Each menu click opens a new dialog, so the latest one is fetched again.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView(), EditText.class, null).setText("Homburg");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));

        // the search and the server's POIs both know Homburg: the user picks one
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
        // The picker lists three places, and the first row shows the search hit as its full
        // address text.
        assertEquals(3, list.getCount());
        assertEquals("Homburg, Saarland, Deutschland", list.getItemAtPosition(0).toString());
        // Passing the first child view with position 0 acts like a real tap on the first row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StandIn.settle(Duration.ofSeconds(2));

        // The picked place appears on the weather screen under its full address.
        assertNotNull(find(screen.getWindow().getDecorView(), TextView.class, "Homburg, Saarland, Deutschland"));
    }

    @Test
    public void coordinatesNeedNoWebService() {
        // With the server stopped, any web request would fail. One exact hit therefore shows the
        // text was parsed locally: "N 49,5 E 6,6", with commas as decimal marks, gives 49.5 and
        // 6.6.
        server.stop();
        List<Address> found = new CompositeGeocoder(app).query("N 49,5 E 6,6");
        assertEquals(1, found.size());
        assertEquals(49.5, found.get(0).getLatitude(), 1e-9);
        assertEquals(6.6, found.get(0).getLongitude(), 1e-9);
    }

    /** The location form that the condition screen has opened. */
    private static FragmentDisplayActivity form(ConditionActivity condition) {
        // Builds the form from the next intent the condition screen recorded, so each call uses up
        // one started intent, in order.
        return Robolectric.buildActivity(FragmentDisplayActivity.class, shadowOf(condition).getNextStartedActivity()).setup().get();
    }

    /** The condition screen gets what the form answers. */
    private static void answer(ConditionActivity condition, Activity form) {
        // The form's own intent is the request being answered, because the form was built from the
        // intent the condition screen started.
        shadowOf(condition).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void aPointOnTheMapBecomesTheConditionsAddress() throws Exception {
        // Both calls must return true; otherwise the condition screen is built without a logged-in
        // user.
        assertTrue(CommunityManager.getInstance().register(new LoginData("gerd@example.org", "geheim")));
        assertTrue(CommunityManager.getInstance().login(new LoginData("gerd@example.org", "geheim")));
        ConditionActivity condition = Robolectric.buildActivity(ConditionActivity.class,
                IntentResolver.getIntent(app, "menu://condition", "Aktuelle Bedingung")).setup().get();
        // the place is typed into the location form that opens first, then chosen again on the map
        FragmentDisplayActivity form = form(condition);
        EditText place = find(form.getWindow().getDecorView(), EditText.class, null);
        place.setText("Mettlach");
        // The typed place is submitted with an Enter key press, not with a button.
        place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StandIn.settle(Duration.ofSeconds(2));
        answer(condition, form);
        // The entry's text now carries the address resolved from "Mettlach", which is how the test
        // finds it to open the form a second time.
        tap(condition, "Standort (Mettlach, Saarland, Deutschland)");
        form = form(condition);
        tap(form, "Auf der Karte waehlen");
        // Once the form's map choice is delivered, the condition screen starts the map screen,
        // which is built from that next intent.
        answer(condition, form);
        GMapActivity screen = Robolectric.buildActivity(GMapActivity.class, shadowOf(condition).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(1));

        MapView map = find(screen.getWindow().getDecorView(), MapView.class, null);
        // beside the marker of the condition's place, which a tap would remove
        float x = map.getWidth() / 2f + 60;
        float y = map.getHeight() / 2f;
        // A down event and an up event 10 ms later at the same spot form a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.settle(Duration.ofSeconds(2));

        // Finishing the map screen returns the tapped point as a MapLocation in the mapLocation
        // extra.
        shadowOf(screen).clickMenuItem(R.id.finish_menu_item);
        MapLocation chosen = shadowOf(screen).getResultIntent().getParcelableExtra("mapLocation");
        // The tapped point near the place resolves back to the same address that the typed text
        // produced.
        assertEquals("Mettlach, Saarland, Deutschland", chosen.getName());
    }

    @Test
    public void aPointWithoutAddressKeepsItsCoordinates() {
        // The provider string only labels the Location; the test sets just its latitude and
        // longitude.
        Location location = new Location("test");
        location.setLatitude(48.1);
        location.setLongitude(11.6);
        Address address = new CompositeReverseGeocoder(app).geocode(location);
        // The expected text comes from the same formatter, so the check follows the formatter's
        // output rather than a fixed string.
        assertEquals(CoordinateFormatter.create(app).formatCoordinates(48.1, 11.6), address.getFeatureName());
    }
}
