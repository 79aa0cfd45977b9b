/*
 * Checks the map screens and the offline store against the server started before each test. The
 * first test reads the map controller's private marker map and the first tile overlay's provider,
 * then moves the camera onto a marker and taps the centre to open its details. The second feeds in
 * a location and a logged-in user, then walks the condition screens to the place picker. The third
 * saves map areas through saveArea and awaitSaved, counts the rows of the tiles table with
 * tileCount, and reaches the offline lists through openOffline, which passes SaveOfflineActivity's
 * answer back before the list resumes.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.bundles.LoginData;
import de.mirorix.community.CommunityManager;
import de.mirorix.community.ConditionActivity;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.geo.MapObject;
import de.mirorix.location.LocationTracker;
import de.mirorix.maps.MapHost;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.saveoffline.SaveOfflineActivity;
import de.mirorix.standin.StandInServer;
import de.mirorix.tiles.DatabaseTileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The map from the main menu opens over the app's region and shows the POIs of the categories
 * chosen in its panel as markers over the server's tiles; a tap on a marker's info window opens the
 * POI's details. The map to pick a place opens at the user's position. A map area saved
 * from the map keeps its tiles in the offline directory, and the menus work while it loads; the
 * offline entries list the saved map areas, which are deleted there with their tiles, and open the
 * saved objects as a list (mode 15).
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A down and an up event 50 ms apart at the view's centre, which is where the camera target
     * lies on screen.
     */
    private static void tapCenter(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void categoryPoisAreMarkersWhoseInfoWindowOpensDetails() throws Exception {
        MainActivity main = StandIn.startMain();
        tap(main, "Karte");
        StandIn.settle(Duration.ofSeconds(1));
        GMapActivity screen = Robolectric.buildActivity(GMapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        // The main map is the fragment tagged "basemap".
        MapFragment map = (MapFragment) screen.getSupportFragmentManager().findFragmentByTag("basemap");
        // without a known position the map shows the app's region, the Saarland
        LatLng shown = map.getMapHost().getCameraPosition().target;
        // Checks the camera target against a box around the region rather than one point; the
        // message prints the target if it falls outside.
        assertTrue(shown.toString(), shown.latitude > 49.11 && shown.latitude < 49.64 && shown.longitude > 6.35 && shown.longitude < 7.41);
        tap(screen, "Kategorien");
        // Opens the category panel and ticks one category, whose POIs are then loaded as markers.
        tap(screen, "Sehenswürdigkeiten");
        StandIn.settle(Duration.ofSeconds(2));

        Map<MapObject, Marker> markers = ReflectionHelpers.getField(map.getMapController(), "markers");
        // A TreeSet sorts the titles, so the check does not depend on the marker map's iteration
        // order.
        TreeSet<String> titles = new TreeSet<>();
        Marker cloef = null;
        for (Map.Entry<MapObject, Marker> entry : markers.entrySet()) {
            titles.add(entry.getValue().getTitle());
            // Keeps the marker of p1 so that the camera can be centred on it below.
            if ("p1".equals(((TourOrPoi) entry.getKey()).getId())) {
                cloef = entry.getValue();
            }
        }
        assertEquals("[Cloef Aussichtspunkt, Ludwigskirche Saarbrücken, Schlossberghöhlen Homburg, Weltkulturerbe Völklinger Hütte]",
                titles.toString());
        List<Object> overlays = ReflectionHelpers.getField(map.getMapHost(), "overlays");
        // Asks the overlay's tile provider for the tile at x 8, y 5, zoom 4; a 256-pixel-wide tile
        // with data means the provider answered for that position.
        Tile tile = ((DatabaseTileProvider) ReflectionHelpers.getField(overlays.get(0), "provider")).getTile(8, 5, 4);
        assertEquals(256, tile.width);
        assertNotNull(tile.data);

        // With p1 at the camera target, a tap on the map view's centre reaches it, and the details
        // of the Cloef open.
        map.getMapHost().moveCamera(cloef.getPosition());
        tapCenter(find(screen.getWindow().getDecorView(), MapView.class, null));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), opened.getComponent().getClassName());
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class, opened).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        assertNotNull(find(details.getWindow().getDecorView(), TextView.class, "Cloef Aussichtspunkt"));

        // with a second category ticked and the first unticked, only the second one's markers stay
        StandIn.tap(screen, "Einkehr");
        StandIn.settle(Duration.ofSeconds(2));
        // The four sights plus the one Einkehr POI give five markers.
        assertEquals(5, markers.size());
        // Unticking the first category drops its four markers and leaves Seehaus am Stausee.
        StandIn.tap(screen, "Sehenswürdigkeiten");
        StandIn.settle(Duration.ofSeconds(1));
        titles.clear();
        for (Marker marker : markers.values()) {
            titles.add(marker.getTitle());
        }
        assertEquals("[Seehaus am Stausee]", titles.toString());
    }

    /**
     * For a new condition the map to pick its place on opens at the user's position.
     */
    @Test
    public void theMapToPickAPlaceOpensAtTheUsersPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.49);
        here.setLongitude(6.59);
        // simulateLocation hands the fix to location listeners and also makes it the last known
        // one.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // Static state survives between tests; clearing the stored tracker keeps an instance made
        // earlier from being used here.
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
        // The account is registered and then logged in, and both must succeed before the condition
        // screen opens.
        assertTrue(CommunityManager.getInstance().register(new LoginData("erna@example.org", "geheim")));
        assertTrue(CommunityManager.getInstance().login(new LoginData("erna@example.org", "geheim")));

        Intent intent = IntentResolver.getIntent(app, "menu://condition", "Aktuelle Bedingung");
        ConditionActivity condition = Robolectric.buildActivity(ConditionActivity.class, intent).setup().get();
        // The condition screen starts its form at once, without a tap.
        Intent formIntent = shadowOf(condition).getNextStartedActivity();
        FragmentDisplayActivity form = Robolectric.buildActivity(FragmentDisplayActivity.class, formIntent).setup().get();
        form.findViewById(R.id.location_selection_open_map).performClick();
        // The form's result after the map button goes back to the condition screen, which answers
        // by starting the map screen.
        shadowOf(condition).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        GMapActivity screen = Robolectric.buildActivity(GMapActivity.class, shadowOf(condition).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(1));

        // The place picker shows the fragment tagged "markermap", not the main map.
        MapFragment map = (MapFragment) screen.getSupportFragmentManager().findFragmentByTag("markermap");
        // Both coordinates match the simulated fix to within 1e-6 degrees.
        assertEquals(49.49, map.getMapHost().getCameraPosition().target.latitude, 1e-6);
        assertEquals(6.59, map.getMapHost().getCameraPosition().target.longitude, 1e-6);
    }

    /**
     * Opens the screen of the "more" menu's entry; it first lets SaveOfflineActivity check the
     * offline directory and goes on with its answer.
     */
    private OfflineEntriesActivity openOffline(String uri) throws Exception {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), uri, "Offline");
        ActivityController<OfflineEntriesActivity> controller = Robolectric.buildActivity(OfflineEntriesActivity.class, intent).setup();
        OfflineEntriesActivity screen = controller.get();
        // The first thing the offline screen does is request a result from SaveOfflineActivity.
        ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
        SaveOfflineActivity save = Robolectric.buildActivity(SaveOfflineActivity.class, check.intent).setup().get();
        // Stopping the screen before the result and restarting it afterwards follows the order in
        // which the system delivers a result to a covered activity.
        controller.pause().stop();
        shadowOf(screen).receiveResult(check.intent, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        controller.restart().start().resume();
        StandIn.settle(Duration.ofSeconds(3));
        return screen;
    }

    private static long tileCount(File database) {
        // Opened read-only so the count cannot change the store, and closed in finally even if the
        // query throws.
        SQLiteDatabase tiles = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // Counts the rows of the table named tiles.
            return DatabaseUtils.queryNumEntries(tiles, "tiles");
        } finally {
            tiles.close();
        }
    }

    /**
     * "Offline speichern" from the map's download menu, past the permission request.
     */
    private static SaveOfflineActivity saveArea(GMapActivity map) throws Exception {
        // Opens the download menu from its action bar item, then taps the menu's entry.
        shadowOf(map).clickMenuItem(R.id.download_menu_item);
        StandIn.settle(Duration.ofSeconds(1));
        tap(map, "Offline speichern");
        Intent download = shadowOf(map).getNextStartedActivity();
        // Intents without a component are skipped; the first one with a component is the download.
        while (download.getComponent() == null) {
            download = shadowOf(map).getNextStartedActivity();
        }
        return Robolectric.buildActivity(SaveOfflineActivity.class, download).setup().get();
    }

    private static void awaitSaved(SaveOfflineActivity save) throws Exception {
        // Settles one second at a time, at most 120 times, and returns as soon as the save screen
        // is finishing; it does not fail by itself, because the tile counts after it do the
        // checking.
        for (int waited = 0; waited < 120 && !save.isFinishing(); waited++) {
            StandIn.settle(Duration.ofSeconds(1));
        }
    }

    @Test
    public void savedMapsAreListedAndDeletedAndSavedObjectsOpenAsList() throws Exception {
        // on Wi-Fi: main screen -> Karte -> "Offline speichern"
        Application app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network is reported as the active one before the save starts.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = StandIn.startMain();
        tap(main, "Karte");
        StandIn.settle(Duration.ofSeconds(1));
        GMapActivity map = Robolectric.buildActivity(GMapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        SaveOfflineActivity save = saveArea(map);

        // while the tiles load, an entry of "Mehr" opens its screen
        main.findViewById(R.id.mainactivity_btn_info_layout).performClick();
        Activity more = Robolectric.buildActivity(SubmenuNavigationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(more, "Einstellungen");
        // Only 200 ms pass; the isFinishing check two lines below confirms that the save screen
        // has not finished yet.
        StandIn.settle(Duration.ofMillis(200));
        assertEquals(SettingsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertFalse(save.isFinishing());
        awaitSaved(save);

        // the tiles lie in the offline directory, the app's own files unless another is chosen
        File tiles = new File(app.getFilesDir(), "offline_maps.db");
        // The tile count of the first area, the baseline for both later checks.
        long firstArea = tileCount(tiles);
        assertTrue(firstArea > 0);
        // zoomed in to the street level, a smaller area inside the first one keeps the closer zooms
        MapHost host = ((MapFragment) map.getSupportFragmentManager().findFragmentByTag("basemap")).getMapHost();
        // Moving to the current target keeps the second area inside the first one.
        host.moveCamera(host.getCameraPosition().target);
        awaitSaved(saveArea(map));
        // More rows than before means the second save added tiles the first one did not have.
        assertTrue(tileCount(tiles) > firstArea);

        // deleting the newer area takes the tiles at the zooms that only it saved, then the first one takes the rest
        OfflineEntriesActivity maps = openOffline("menu://offline?type=map");
        ListView list = find(maps.getWindow().getDecorView(), ListView.class, null);
        // One entry for each saved area.
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 is checked each time because deleted entries leave the list: first the newer area
        // goes, leaving the first area's count, then the first area goes, leaving 0.
        for (long left : new long[] { firstArea, 0 }) {
            list.setItemChecked(0, true);
            // Checking a row starts the list's multi-choice action mode, kept in a private field;
            // its remove item deletes the checked area.
            ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
            mode.getMenu().performIdentifierAction(R.id.item_remove, 0);
            StandIn.settle(Duration.ofSeconds(3));
            assertEquals(left, tileCount(tiles));
        }
        assertEquals(0, list.getAdapter().getCount());

        // Marks p1 as saved offline, so the object list has one id to open.
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).storeSavedOfflineIds(new HashSet<>(Arrays.asList("p1")));
        OfflineEntriesActivity objects = openOffline("menu://offline?type=ooi");
        Intent opened = shadowOf(objects).getNextStartedActivity();
        assertEquals(DetailListTabActivity.class.getName(), opened.getComponent().getClassName());
        // Mode 15 and the single id p1, passed as external ids, tell the list screen what to show.
        assertEquals(15, opened.getIntExtra("ACTIVITY_MODE", 0));
        assertEquals("p1", opened.getStringExtra("externalObjectIds"));
        // The offline screen forwards to the list and closes itself.
        assertTrue(objects.isFinishing());
    }
}
