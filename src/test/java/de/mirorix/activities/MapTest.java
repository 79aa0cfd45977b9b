package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.geo.MapObject;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.saveoffline.OfflineEntryManager;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * J16: the map from the main menu shows the POIs of a category chosen in its panel as markers over
 * the server's tiles; a tap on a marker's info window opens the POI's details. J18: the offline
 * entries list the saved map areas, which are deleted there, and open the saved objects as a list
 * (mode 15).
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

    private static void tapCenter(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void categoryPoisAreMarkersWhoseInfoWindowOpensDetails() throws Exception {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://map", "Karte");
        GMapActivity screen = Robolectric.buildActivity(GMapActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        tap(screen, "Kategorien");
        tap(screen, "Sehenswürdigkeiten");
        StandIn.settle(Duration.ofSeconds(2));

        MapFragment map = (MapFragment) screen.getSupportFragmentManager().findFragmentByTag("basemap");
        Map<MapObject, Marker> markers = ReflectionHelpers.getField(map.getMapController(), "markers");
        TreeSet<String> titles = new TreeSet<>();
        Marker cloef = null;
        for (Map.Entry<MapObject, Marker> entry : markers.entrySet()) {
            titles.add(entry.getValue().getTitle());
            if ("p1".equals(((TourOrPoi) entry.getKey()).getId())) {
                cloef = entry.getValue();
            }
        }
        assertEquals("[Cloef Aussichtspunkt, Ludwigskirche Saarbrücken, Schlossberghöhlen Homburg, Weltkulturerbe Völklinger Hütte]",
                titles.toString());
        List<Object> overlays = ReflectionHelpers.getField(map.getMapHost(), "overlays");
        Tile tile = ((DatabaseTileProvider) ReflectionHelpers.getField(overlays.get(0), "provider")).getTile(8, 5, 4);
        assertEquals(256, tile.width);
        assertNotNull(tile.data);

        map.getMapHost().moveCamera(cloef.getPosition());
        tapCenter(find(screen.getWindow().getDecorView(), MapView.class, null));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), opened.getComponent().getClassName());
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class, opened).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        assertNotNull(find(details.getWindow().getDecorView(), TextView.class, "Cloef Aussichtspunkt"));
    }

    /**
     * Opens the screen of the "more" menu's entry; it first lets SaveOfflineActivity check the
     * offline directory and goes on with its answer.
     */
    private OfflineEntriesActivity openOffline(String uri) throws Exception {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), uri, "Offline");
        ActivityController<OfflineEntriesActivity> controller = Robolectric.buildActivity(OfflineEntriesActivity.class, intent).setup();
        OfflineEntriesActivity screen = controller.get();
        ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
        SaveOfflineActivity save = Robolectric.buildActivity(SaveOfflineActivity.class, check.intent).setup().get();
        controller.pause().stop();
        shadowOf(screen).receiveResult(check.intent, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        controller.restart().start().resume();
        StandIn.settle(Duration.ofSeconds(3));
        return screen;
    }

    @Test
    public void savedMapsAreListedAndDeletedAndSavedObjectsOpenAsList() throws Exception {
        OfflineEntryManager manager = new OfflineEntryManager(RuntimeEnvironment.getApplication());
        manager.open();
        manager.addMapEntry(new OfflineEntryManager.OfflineMapEntry("m1", 49.6, 49.4, 6.7, 6.5, null, 1700000000000L));
        manager.close();
        OfflineEntriesActivity maps = openOffline("menu://offline?type=map");
        ListView list = find(maps.getWindow().getDecorView(), ListView.class, null);
        assertEquals(1, list.getAdapter().getCount());
        list.setItemChecked(0, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.item_remove, 0);
        StandIn.settle(Duration.ofSeconds(3));
        assertEquals(0, list.getAdapter().getCount());
        manager.open();
        assertEquals(0, manager.getMapEntries().size());
        manager.close();

        ApiClient.getInstance(RuntimeEnvironment.getApplication()).storeSavedOfflineIds(new HashSet<>(Arrays.asList("p1")));
        OfflineEntriesActivity objects = openOffline("menu://offline?type=ooi");
        Intent opened = shadowOf(objects).getNextStartedActivity();
        assertEquals(DetailListTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(15, opened.getIntExtra("ACTIVITY_MODE", 0));
        assertEquals("p1", opened.getStringExtra("externalObjectIds"));
        assertTrue(objects.isFinishing());
    }
}
