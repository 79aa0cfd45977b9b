/*
 * Runs the tour planner end to end under Robolectric against a server started for each test by
 * StandIn.start(). plannerOf() opens TourPlanningTabActivity from the main menu entry. For each
 * sub-screen (map, activity menu, waypoint list, way options, photo pick), the tests take the
 * intent the planner recorded, build the screen by hand and feed its result back with
 * receiveResult, so planner state changes only through those results. value() reads the figure
 * shown in a statistics row, which lets the tests compare the map subtitle, the statistics and the
 * map button's label.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.api.ApiProvider;
import de.mirorix.bundles.LoginData;
import de.mirorix.bundles.Tour;
import de.mirorix.community.CommunityManager;
import de.mirorix.objects.BasketType;
import de.mirorix.objects.TreeType;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The tour planner from the main menu, with its activity, waypoints from the list and saving;
 * its route drawn on the map from two tapped waypoints, which the statistics then show.
 */
@RunWith(RobolectricTestRunner.class)
public class TourPlannerTest {

    /**
     * Started fresh before each test and stopped after it; leavingWithChangesAsksToSave also stops
     * it early so the planner runs offline.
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

    private static void tapAt(View view, float x, float y) {
        // Both events share one down time, so the pair forms a single short tap at view
        // coordinates x, y, with the up event 50 ms after the down.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static ActivityController<TourPlanningTabActivity> plannerOf(MainActivity main) throws InterruptedException {
        tap(main, "Tourenplaner");
        StandIn.settle(Duration.ofSeconds(1));
        // The planner is kept as a controller so that a caller can recreate it later, as
        // leavingWithChangesAsksToSave does.
        ActivityController<TourPlanningTabActivity> planner = Robolectric.buildActivity(TourPlanningTabActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StandIn.settle(Duration.ofSeconds(1));
        return planner;
    }

    private static TourPlanningTabActivity openPlanner(MainActivity main) throws InterruptedException {
        return plannerOf(main).get();
    }

    private TourPlanningTabActivity startPlanner() throws InterruptedException {
        // StandIn.startMain() gives the main screen, where the planner's menu entry lives.
        return openPlanner(StandIn.startMain());
    }

    @Test
    public void twoWaypointsOnTheMapGiveARouteThatTheStatisticsShow() throws Exception {
        TourPlanningTabActivity planner = startPlanner();
        tap(planner, "Karte");
        ShadowActivity.IntentForResult forMap = shadowOf(planner).getNextStartedActivityForResult();
        // The map is opened for a result and in routing mode, the mode in which taps set
        // waypoints.
        assertTrue(forMap.intent.getBooleanExtra("ROUTING_MODE", false));

        GMapActivity map = Robolectric.buildActivity(GMapActivity.class, forMap.intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        MapView mapView = find(map.getWindow().getDecorView(), MapView.class, null);
        // Taps at the centre and at a quarter of the width and height give two distinct points;
        // for a 400 by 800 view these are (200, 400) and (100, 200).
        tapAt(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        StandIn.settle(Duration.ofSeconds(2));
        tapAt(mapView, mapView.getWidth() / 4f, mapView.getHeight() / 4f);
        StandIn.settle(Duration.ofSeconds(2));
        // The subtitle is kept for a later comparison with the statistics, which must find their
        // distance and duration in it.
        String subtitle = String.valueOf(map.getSupportActionBar().getSubtitle());
        // The map object and its polyline and marker lists are private, so ReflectionHelpers reads
        // them by field name.
        GoogleMap googleMap = ReflectionHelpers.getField(map.getMapHost(), "map");
        // Exactly one line is drawn for the route between the two waypoints.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(googleMap, "polylines").size());
        // refresh computes the route of both waypoints again
        shadowOf(map).clickMenuItem(R.id.refresh_menu_item);
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals(1, ReflectionHelpers.<List<?>>getField(googleMap, "polylines").size());
        assertEquals(2, ReflectionHelpers.<List<?>>getField(googleMap, "markers").size());
        // After the refresh there is still one route line, there are two markers and the subtitle
        // is unchanged, so recomputing neither duplicates nor alters the route.
        assertEquals(subtitle, String.valueOf(map.getSupportActionBar().getSubtitle()));
        map.finish();
        // The map's result is handed back through the request intent, as the system would deliver
        // it to onActivityResult; without this the planner would have no route to show in its
        // statistics.
        shadowOf(planner).receiveResult(forMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        StandIn.settle(Duration.ofSeconds(1));
        tap(planner, "Statistik");
        StandIn.settle(Duration.ofSeconds(1));
        String distance = value(planner, R.id.statistic_common_distance);
        String duration = value(planner, R.id.statistic_common_duration);
        // The distance must not be empty, and both figures must appear in the map subtitle, which
        // ties the map and the statistics to the same route.
        assertTrue(subtitle, distance.length() > 0 && subtitle.contains(distance) && subtitle.contains(duration));

        // another activity computes the route anew with its speed
        tap(planner, "Tour");
        tap(planner, "Wandern");
        ShadowActivity.IntentForResult forActivity = shadowOf(planner).getNextStartedActivityForResult();
        GroupedMenuActivity activities = Robolectric.buildActivity(GroupedMenuActivity.class, forActivity.intent).setup().get();
        tap(activities, "Radfahren");
        shadowOf(planner).receiveResult(forActivity.intent, shadowOf(activities).getResultCode(), shadowOf(activities).getResultIntent());
        StandIn.settle(Duration.ofSeconds(2));
        tap(planner, "Statistik");
        StandIn.settle(Duration.ofSeconds(1));
        // Another activity brings another speed, so the same route must now have a different
        // duration.
        assertFalse(duration, duration.equals(value(planner, R.id.statistic_common_duration)));

        // discarding the route on the map leaves the first waypoint's marker only
        tap(planner, "Tour");
        planner.findViewById(R.id.fragment_tourplanning_main_open_map).performClick();
        map = Robolectric.buildActivity(GMapActivity.class, shadowOf(planner).getNextStartedActivityForResult().intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        googleMap = ReflectionHelpers.getField(map.getMapHost(), "map");
        shadowOf(map).clickMenuItem(R.id.discard_menu_item);
        StandIn.settle(Duration.ofMillis(500));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals(1, ReflectionHelpers.<List<?>>getField(googleMap, "markers").size());
    }

    @Test
    public void aTourWithItsActivityAndTwoWaypointsFromTheListIsSaved() throws Exception {
        // Saving a tour needs a logged-in user, so one is registered and logged in first.
        assertTrue(CommunityManager.getInstance().register(new LoginData("paula@example.org", "geheim")));
        assertTrue(CommunityManager.getInstance().login(new LoginData("paula@example.org", "geheim")));
        TourPlanningTabActivity planner = startPlanner();

        // the activity is chosen among those of the server
        StandIn.tap(planner, "Wandern");
        ShadowActivity.IntentForResult forActivity = shadowOf(planner).getNextStartedActivityForResult();
        GroupedMenuActivity activities = Robolectric.buildActivity(GroupedMenuActivity.class, forActivity.intent).setup().get();
        StandIn.tap(activities, "Radfahren");
        shadowOf(planner).receiveResult(forActivity.intent, shadowOf(activities).getResultCode(), shadowOf(activities).getResultIntent());
        StandIn.settle(Duration.ofSeconds(1));
        // The chosen activity's name is now shown on the planner.
        assertNotNull(StandIn.find(planner.getWindow().getDecorView(), "Radfahren"));

        // two waypoints searched by name in the waypoint list
        StandIn.tap(planner, planner.getString(R.string.Wegpunkte));
        ShadowActivity.IntentForResult forWaypoints = shadowOf(planner).getNextStartedActivityForResult();
        TourPlanningWaypointsActivity waypoints = Robolectric.buildActivity(TourPlanningWaypointsActivity.class, forWaypoints.intent).setup().get();
        // Each place goes through the same round trip: add opens the search screen for a result,
        // Enter searches the typed name, the search screen finishes on its own once it has a hit,
        // and its result goes back to the waypoint list.
        for (String place : new String[] {"Mettlach", "Nohfelden"}) {
            shadowOf(waypoints).clickMenuItem(R.id.add_menu_item);
            ShadowActivity.IntentForResult forPlace = shadowOf(waypoints).getNextStartedActivityForResult();
            TourPlanningSubActivity sub = Robolectric.buildActivity(TourPlanningSubActivity.class, forPlace.intent).setup().get();
            EditText search = sub.findViewById(R.id.location_selection_location_edit);
            search.setText(place);
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            StandIn.settle(Duration.ofSeconds(2));
            assertTrue(sub.isFinishing());
            shadowOf(waypoints).receiveResult(forPlace.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        }
        waypoints.finish();
        // The waypoint list's result carries both places back to the planner, and the tab label
        // then counts two.
        shadowOf(planner).receiveResult(forWaypoints.intent, shadowOf(waypoints).getResultCode(), shadowOf(waypoints).getResultIntent());
        StandIn.settle(Duration.ofSeconds(2));
        assertNotNull(StandIn.find(planner.getWindow().getDecorView(), "Wegpunkte (2)"));
        assertNotNull(StandIn.find(planner.getWindow().getDecorView(), "Radfahren"));
        StandIn.tap(planner, "Statistik");
        StandIn.settle(Duration.ofSeconds(1));
        String distance = value(planner, R.id.statistic_common_distance);
        String duration = value(planner, R.id.statistic_common_duration);
        // The duration must not start with 0 h, which shows that the two places gave a route of
        // real length.
        assertFalse(duration, duration.startsWith("0 h"));
        StandIn.tap(planner, "Tour");
        // The map button's label repeats the distance in brackets; for example, if the statistics
        // show 12,3 km, the label must read Karte (12,3 km).
        assertNotNull(distance, StandIn.find(planner.getWindow().getDecorView(), "Karte (" + distance + ")"));

        // a round tour adds the way back to the start, which goes again with the round tour
        for (boolean round : new boolean[] {true, false}) {
            planner.findViewById(R.id.fragment_tourplanning_main_open_wayoptions).performClick();
            ShadowActivity.IntentForResult forOptions = shadowOf(planner).getNextStartedActivityForResult();
            // the options reach the other screen as a copy, as the system parcels them
            Parcel parcel = Parcel.obtain();
            // Writing the intent to a Parcel and reading it back gives the options screen its own
            // copy of the extras, so anything it changes reaches the planner only through its
            // result.
            forOptions.intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            TourPlanningWayOptionsActivity options = Robolectric.buildActivity(TourPlanningWayOptionsActivity.class,
                    Intent.CREATOR.createFromParcel(parcel)).setup().get();
            options.findViewById(R.id.tourplanning_options_roundtour_checkBox).performClick();
            shadowOf(planner).receiveResult(forOptions.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
            StandIn.settle(Duration.ofSeconds(2));
            StandIn.tap(planner, "Statistik");
            StandIn.settle(Duration.ofSeconds(1));
            assertEquals(round, !distance.equals(value(planner, R.id.statistic_common_distance)));
            StandIn.tap(planner, "Tour");
        }

        // a photo from the gallery, with its title
        StandIn.tap(planner, "Bilder");
        StandIn.tap(planner, planner.getString(R.string.Foto_aus_Galerie_waehlen));
        ShadowActivity.IntentForResult forPhoto = shadowOf(planner).getNextStartedActivityForResult();
        File photo = new File(planner.getCacheDir(), "blick.png");
        // The image is copied into the cache directory so that the gallery result can point at it
        // with a file Uri.
        Files.copy(Paths.get("stubs/resources/de/mirorix/standin/img/huette.png"), photo.toPath());
        shadowOf(planner).receiveResult(forPhoto.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandIn.settle(Duration.ofSeconds(1));
        // After a photo is picked, the planner asks for its title on a further screen, which is
        // answered here with Blick.
        ShadowActivity.IntentForResult forTitle = shadowOf(planner).getNextStartedActivityForResult();
        shadowOf(planner).receiveResult(forTitle.intent, Activity.RESULT_OK, new Intent().putExtra("title", "Blick"));
        StandIn.tap(planner, "Tour");

        // saved under a name, it is one of the user's own tours, with its photo and its route
        ((EditText) planner.findViewById(R.id.fragment_tourplanning_main_title_edit)).setText("Runde");
        shadowOf(planner).clickMenuItem(R.id.save_menu_item);
        StandIn.settle(Duration.ofSeconds(2));
        // Once the save has gone through, the first count of the own-tours basket is 1.
        assertEquals(1, ApiProvider.getInstance(RuntimeEnvironment.getApplication()).getBasketCounts(BasketType.OWNTOURS)[0]);
        // After saving, the photo has an id and the tour holds a geometry.
        assertNotNull(planner.detailedPoi.getGalleryImages().get(0).getId());
        assertTrue(planner.detailedPoi.hasGeometry());
        // not yet published, it is in no list of its category for everyone
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        Tour saved = planner.collectTour();
        // collectTour supplies the tour's activity and id, and while the tour is unpublished that
        // id must not be among the category's object ids.
        assertFalse(api.loadObjectIds(saved.getActivityId(), TreeType.TOUR).contains(saved.getId()));

        // published with a short description, it stays so on the tour tab after another tab
        StandIn.find(planner.getWindow().getDecorView(), Switch.class, null).performClick();
        StandIn.settle(Duration.ofMillis(500));
        AlertDialog shortText = (AlertDialog) ShadowDialog.getLatestDialog();
        StandIn.find(shortText.getWindow().getDecorView(), EditText.class, null).setText("Am Fluss");
        shortText.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));
        StandIn.tap(planner, "Details");
        assertNotNull(StandIn.find(planner.getWindow().getDecorView(), EditText.class, "Am Fluss"));
        StandIn.tap(planner, "Tour");
        // Switching to Details and back must keep both the published state and the description.
        assertTrue(StandIn.find(planner.getWindow().getDecorView(), Switch.class, null).isChecked());
        assertTrue(api.loadObjectIds(saved.getActivityId(), TreeType.TOUR).contains(saved.getId()));

        // saved, it closes without asking
        planner.onBackPressed();
        // With everything saved, back finishes at once instead of asking whether to save.
        assertTrue(planner.isFinishing());
    }

    private static String value(Activity screen, int id) {
        // Reads the text of the second child of the statistics row with the given id, which is
        // where that row shows its figure.
        return ((TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void leavingWithChangesAsksToSave() throws Exception {
        MainActivity main = StandIn.startMain();
        // offline, the planner offers the activities that the start stored, and closes untouched
        server.stop();
        TourPlanningTabActivity untouched = openPlanner(main);
        assertTrue(untouched.findViewById(R.id.fragment_tourplanning_main_activity).isShown());
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());

        ActivityController<TourPlanningTabActivity> controller = plannerOf(main);
        TourPlanningTabActivity planner = controller.get();
        // Typing a title counts as a change, so back must ask before closing.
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

        // turned, the planner still knows the changes and asks again
        planner = controller.recreate().get();
        StandIn.settle(Duration.ofSeconds(1));
        planner.onBackPressed();
        StandIn.settle(Duration.ofMillis(500));
        assertFalse(planner.isFinishing());
        // assertNotSame shows that the question comes from a new dialog of the rebuilt planner,
        // not the old one.
        assertNotSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(planner.getString(R.string.Aenderungen_speichern_),
                ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString());
    }
}
