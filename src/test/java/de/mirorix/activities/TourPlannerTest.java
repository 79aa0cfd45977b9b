package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import de.mirorix.StandIn;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * J19: the tour planner from the main menu; J20: its route drawn on the map from two tapped
 * waypoints, which the statistics then show.
 */
@RunWith(RobolectricTestRunner.class)
public class TourPlannerTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("nominatim_base_url", server.getBaseUrl() + "nominatim/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private TourPlanningTabActivity startPlanner() throws InterruptedException {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://tourplanner", "Tourenplaner");
        TourPlanningTabActivity planner = Robolectric.buildActivity(TourPlanningTabActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        return planner;
    }

    @Test
    public void twoWaypointsOnTheMapGiveARouteThatTheStatisticsShow() throws Exception {
        TourPlanningTabActivity planner = startPlanner();
        tap(planner, "Karte");
        ShadowActivity.IntentForResult forMap = shadowOf(planner).getNextStartedActivityForResult();
        assertTrue(forMap.intent.getBooleanExtra("ROUTING_MODE", false));

        GMapActivity map = Robolectric.buildActivity(GMapActivity.class, forMap.intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        map.getMapHost().moveCamera(new LatLng(49.35, 6.9));
        map.getMapHost().setZoom(12);
        MapView mapView = find(map.getWindow().getDecorView(), MapView.class, null);
        tapAt(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        StandIn.settle(Duration.ofSeconds(2));
        tapAt(mapView, mapView.getWidth() / 4f, mapView.getHeight() / 4f);
        StandIn.settle(Duration.ofSeconds(2));
        String subtitle = String.valueOf(map.getSupportActionBar().getSubtitle());
        GoogleMap googleMap = ReflectionHelpers.getField(map.getMapHost(), "map");
        assertEquals(1, ReflectionHelpers.<List<?>>getField(googleMap, "polylines").size());
        map.finish();
        shadowOf(planner).receiveResult(forMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        StandIn.settle(Duration.ofSeconds(1));
        tap(planner, "Statistik");
        StandIn.settle(Duration.ofSeconds(1));
        String distance = value(planner, R.id.statistic_common_distance);
        String duration = value(planner, R.id.statistic_common_duration);
        assertTrue(subtitle, distance.length() > 0 && subtitle.contains(distance) && subtitle.contains(duration));
    }

    private static String value(Activity screen, int id) {
        return ((TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void leavingWithChangesAsksToSave() throws Exception {
        TourPlanningTabActivity planner = startPlanner();
        find(planner.getWindow().getDecorView(), EditText.class, null).setText("Runde");
        planner.onBackPressed();
        StandIn.settle(Duration.ofMillis(500));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(planner.getString(R.string.Aenderungen_speichern_),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofMillis(500));
        // saving needs a login, so the planner stays open
        assertEquals(planner.getString(R.string.Bitte_melden_Sie_sich_an_), ShadowToast.getTextOfLatestToast());
        assertFalse(planner.isFinishing());
    }
}
