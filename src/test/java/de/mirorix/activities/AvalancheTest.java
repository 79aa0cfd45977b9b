/*
 * Walks from the avalanche menu entry through the list of regions to a region's report, with the
 * server started before and stopped after each test. openRegion finds the region's list position
 * by comparing adapter items to its name, clicks it, and builds the started
 * FragmentDisplayActivity through a controller so that a test can recreate it. The class runs in
 * native graphics mode so that drawables can be rendered into bitmaps and two exposition stars
 * compared pixel by pixel. The first test follows the report on to its map, and the second checks
 * that a region without a valid report closes its screen.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.maps.MapHost;
import de.mirorix.maps.MapLayer;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The avalanche report lists its regions; a tapped region shows its current report with its
 * dangers and the button to its map, while a stale report is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvalancheTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the report from the menu entry and taps the region; gives the screen of its report. */
    private ActivityController<FragmentDisplayActivity> openRegion(String name) throws InterruptedException {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://avalanche", "Lawinenbericht");
        AvalancheReportActivity screen = Robolectric.buildActivity(AvalancheReportActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        ListView regions = find(screen.getWindow().getDecorView(), ListView.class, null);
        int position = 0;
        // There is no end check, so the name passed in must be among the adapter's items.
        while (!name.equals(regions.getAdapter().getItem(position))) {
            position++;
        }
        // Performs the list's own item click with no view, at the found position and with the
        // position as the id.
        regions.performItemClick(null, position, position);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // setup runs create, start and resume. The controller is returned, not the activity, so a
        // test can call recreate on it and then get the new instance.
        ActivityController<FragmentDisplayActivity> report = Robolectric.buildActivity(FragmentDisplayActivity.class, opened).setup();
        StandIn.settle(Duration.ofSeconds(2));
        return report;
    }

    private static Bitmap star(TextView danger) {
        // Index 2 of getCompoundDrawables is the drawable at the right of the text. Both stars are
        // drawn at 24 by 24 pixels so that sameAs compares them at the same size.
        Drawable drawable = danger.getCompoundDrawables()[2];
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 24, 24);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aRegionShowsItsReportAndOpensItsMap() throws Exception {
        ActivityController<FragmentDisplayActivity> controller = openRegion("Hunsrück-Hochwald");
        assertEquals("Hunsrück-Hochwald", ((TextView) controller.get().findViewById(R.id.avalanche_region_name)).getText().toString());
        // a rotation loads the report again: the screen shows it, not a blank page
        controller.recreate();
        StandIn.settle(Duration.ofSeconds(2));
        FragmentDisplayActivity report = controller.get();
        // isShown is true only when the view and all of its ancestors are visible, so a blank page
        // with the name hidden fails here.
        assertTrue("the report shows after a rotation", report.findViewById(R.id.avalanche_region_name).isShown());
        assertEquals("Hunsrück-Hochwald", ((TextView) report.findViewById(R.id.avalanche_region_name)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.avalanche_report_text)).getText().toString().startsWith("Geringe Lawinengefahr."));
        // the danger's level beside its exposition star: the blank star with its north and north-east points
        TextView danger = find(report.getWindow().getDecorView(), TextView.class, "Gefahrenstufe 1");
        assertEquals(3, ((LayerDrawable) danger.getCompoundDrawables()[2]).getNumberOfLayers());
        // the afternoon's danger points east and north-east: its star looks different
        TextView later = find(report.getWindow().getDecorView(), TextView.class, "Gefahrenstufe 2");
        // sameAs compares size, pixel format and every pixel, so the differing points must show up
        // in the 24-pixel rendering.
        assertFalse(star(danger).sameAs(star(later)));
        View map = report.findViewById(R.id.avalanche_map_button);
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        Intent opened = shadowOf(report).getNextStartedActivity();
        assertEquals(GMapActivity.class.getName(), opened.getComponent().getClassName());
        // the map opens over the region with the winter layers
        GMapActivity screen = Robolectric.buildActivity(GMapActivity.class, opened).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        // The map fragment is found by its tag "basemap"; the camera target and zoom are then
        // checked to within 1e-6.
        MapHost host = ((MapFragment) screen.getSupportFragmentManager().findFragmentByTag("basemap")).getMapHost();
        assertEquals(49.585, host.getCameraPosition().target.latitude, 1e-6);
        assertEquals(7.05, host.getCameraPosition().target.longitude, 1e-6);
        assertEquals(10f, host.getZoom(), 1e-6);
        // overlays, provider and layer are private fields read by reflection; the first overlay
        // must use the OUTDOORACTIVE_WINTER layer.
        List<Object> overlays = ReflectionHelpers.getField(host, "overlays");
        assertEquals(MapLayer.OUTDOORACTIVE_WINTER, ReflectionHelpers.getField(ReflectionHelpers.getField(overlays.get(0), "provider"), "layer"));
    }

    @Test
    public void aStaleReportIsDropped() throws Exception {
        FragmentDisplayActivity report = openRegion("Schwarzwälder Hochwald").get();
        // The report screen must already be finishing after the setup and wait in openRegion, with
        // this toast as the last one shown.
        assertEquals(report.getString(R.string.Fuer_diese_Region_liegt_kein_gueltiger_Bericht_vor), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }
}
