/*
 * Drives the what/where filter screen under Robolectric. Each test opens it from the main menu,
 * feeds it choices, presses find and checks the intent that find starts. Robolectric only records
 * started activities and does not launch them, so each next screen is built by hand from the
 * recorded intent. For the same reason, answers reach the filter only through receiveResult. The
 * titles helper then builds the list screen from the find intent and reads its adapter, so each
 * test checks both the intent's extras and the tours the list shows.
 */
package de.mirorix.filter;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import de.mirorix.StandIn;
import de.mirorix.activities.CategoryChooserActivity;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.MainActivity;
import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.activities.WWFilterActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * "Touren" in the main menu opens the what/where search; a category from the chooser, a
 * region from the region chooser or a free text lead to the list of the matching tours.
 */
@RunWith(RobolectricTestRunner.class)
public class WwFilterTest {

    /**
     * Started fresh before each test and stopped after it, so every test begins with the same
     * server.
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

    /**
     * Taps the main menu entry and builds the filter screen from the intent the tap recorded.
     * Checking the class name first makes a wrong target fail here rather than in a later step.
     */
    private WWFilterActivity openFromMainMenu() throws InterruptedException {
        MainActivity main = StandIn.startMain();
        tap(main, "Touren");
        StandIn.settle(Duration.ofSeconds(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent.getComponent() == null) {
            // the main screen's own permission request, which may come first on a slow start
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(WWFilterActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views exist before the tests look
        // them up by id.
        WWFilterActivity filter = Robolectric.buildActivity(WWFilterActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        return filter;
    }

    /** The titles of the list that the intent opens, separated by "|". */
    private static String titles(Intent intent) throws InterruptedException {
        DetailListTabActivity screen = Robolectric.buildActivity(DetailListTabActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        // The rows sit in the current fragment's view under android.R.id.list, not in the
        // activity's own layout.
        ListView list = screen.getCurrentFragment().getView().findViewById(android.R.id.list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each title after the first gets a leading "|", so two rows give "A|B" and an empty
            // list gives an empty string.
            titles.append(i > 0 ? "|" : "").append(((TourOrPoi) list.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }

    @Test
    public void categoryAndRegionListTheirTours() throws Exception {
        WWFilterActivity filter = openFromMainMenu();
        View find = filter.findViewById(R.id.ww_filter_btn_find);
        // With no category, region or text chosen yet, the find button starts disabled; choosing
        // the category below enables it.
        assertFalse(find.isEnabled());

        // the category from the chooser screen, started for its result
        filter.findViewById(R.id.ww_filter_btn_what).performClick();
        Intent chooserIntent = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(CategoryChooserActivity.class.getName(), chooserIntent.getComponent().getClassName());
        CategoryChooserActivity chooser = Robolectric.buildActivity(CategoryChooserActivity.class, chooserIntent).setup().get();
        // Gives the chooser a caller, as a real startActivityForResult would.
        shadowOf(chooser).setCallingActivity(filter.getComponentName());
        StandIn.settle(Duration.ofSeconds(1));
        View row = find(chooser.getWindow().getDecorView(), "Wandern");
        ListView categories = (ListView) row.getParent();
        // The row was found by its text, not by index, so its position is looked up from the row
        // view for performItemClick.
        categories.performItemClick(row, categories.getPositionForView(row), 0);
        assertTrue(chooser.isFinishing());
        // Copies the finished chooser's result code and data into the filter's onActivityResult,
        // which Robolectric does not do on its own.
        shadowOf(filter).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertNotNull(find(filter.getWindow().getDecorView(), "Wandern"));
        assertTrue(find.isEnabled());

        // the region as the region chooser returns it
        filter.findViewById(R.id.ww_filter_btn_where).performClick();
        Intent regionIntent = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(RegionChooserActivity.class.getName(), regionIntent.getComponent().getClassName());
        // The chosen category travels to the region chooser as its id string.
        assertEquals("c-hike", regionIntent.getStringExtra("categoryIds"));
        // The region chooser is never built; the filter receives an OK result that carries a
        // region id and name directly.
        shadowOf(filter).receiveResult(regionIntent, Activity.RESULT_OK,
                new Intent().putExtra("regionId", "r112").putExtra("regionName", "Losheim am See"));
        assertNotNull(find(filter.getWindow().getDecorView(), "Losheim am See"));

        find.performClick();
        Intent list = shadowOf(filter).getNextStartedActivity();
        assertEquals(DetailListTabActivity.class.getName(), list.getComponent().getClassName());
        // The extra is read with a default of 0, so a missing mode extra fails the check instead
        // of passing.
        assertEquals(10, list.getIntExtra("ACTIVITY_MODE", 0));
        // The single chosen region is sent as a one-element array of ids.
        assertArrayEquals(new String[]{"r112"}, list.getStringArrayExtra("regions"));
        // With both the category and the region set, exactly one tour remains in the list.
        assertEquals("Rund um den Losheimer Stausee", titles(list));
    }

    @Test
    public void freeTextAloneSearchesAllTours() throws Exception {
        WWFilterActivity filter = openFromMainMenu();
        ((EditText) ((ViewGroup) filter.findViewById(R.id.ww_filter_edittext)).getChildAt(0)).setText("Saarschleife");
        // Only the text is set; no category or region is chosen before find is pressed.
        filter.findViewById(R.id.ww_filter_btn_find).performClick();
        Intent list = shadowOf(filter).getNextStartedActivity();
        // Text alone gives a different mode than a category with a region, and the typed text is
        // passed on unchanged as searchString.
        assertEquals(14, list.getIntExtra("ACTIVITY_MODE", 0));
        assertEquals("Saarschleife", list.getStringExtra("searchString"));
        assertEquals("Traumschleife Saarschleife Tafeltour", titles(list));
    }
}
