package de.mirorix.activities;

import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.Region;
import de.mirorix.standin.StandInServer;
import de.mirorix.views.ClearableEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A category without regions asks for a region, whose list then opens (a region's
 * description and top ten open from the main menu: StartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RegionChooserTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ListView list(RegionChooserActivity screen) {
        return screen.getCurrentFragment().getView().findViewById(android.R.id.list);
    }

    /** The regions of the shown tab, "-" before each that is blanked out for having no content. */
    private static String regions(RegionChooserActivity screen) {
        ListAdapter adapter = list(screen).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(i > 0 ? "|" : "").append(adapter.isEnabled(i) ? "" : "-")
                    .append(((Region) adapter.getItem(i)).getName());
        }
        return names.toString();
    }

    @Test
    public void categoryAsksForARegionWhoseListOpens() throws Exception {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "shortcut://tour/c-hike/Wandern", "Wandern");
        assertEquals(RegionChooserActivity.class.getName(), intent.getComponent().getClassName());
        RegionChooserActivity screen = Robolectric.buildActivity(RegionChooserActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        assertEquals(screen.getString(R.string.Region_waehlen), screen.getTitle().toString());

        // all regions; those without hiking tours are blanked out
        assertEquals("Saarland|Merzig-Wadern|Mettlach|Losheim am See|-Saarpfalz-Kreis|-Homburg"
                + "|-Regionalverband Saarbrücken|-Saarbrücken|-Völklingen|-St. Wendel|-Nohfelden", regions(screen));

        // "Geografisch" preselects the whole Saarland as province, so the region spinner offers
        // only the whole Saarland, not its districts
        tap(screen.getWindow().getDecorView(), "Geografisch");
        StandIn.settle(Duration.ofMillis(500));
        Spinner districts = screen.findViewById(R.id.spinnerRegions);
        assertEquals(1, districts.getCount());
        assertEquals("Saarland", ((Region) districts.getSelectedItem()).getName());

        // the text search finds the region first, then the regions around the place of that name;
        // the region opens its list
        tap(screen.getWindow().getDecorView(), "Suche");
        ClearableEditText search = screen.findViewById(R.id.region_search_fragment_edittext);
        search.setText("Mettlach");
        ((EditText) search.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle(Duration.ofSeconds(2));
        assertEquals("Mettlach|Saarland|Merzig-Wadern", regions(screen));
        // back from another tab the results stay, with the reset button as high as after the search
        int height = screen.findViewById(R.id.region_search_fragment_button).getHeight();
        tap(screen.getWindow().getDecorView(), "Regionen");
        tap(screen.getWindow().getDecorView(), "Suche");
        StandIn.settle(Duration.ofMillis(500));
        assertEquals("Mettlach|Saarland|Merzig-Wadern", regions(screen));
        assertEquals(height, screen.findViewById(R.id.region_search_fragment_button).getHeight());
        tap(list(screen), "Mettlach");
        Intent regionList = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailListTabActivity.class.getName(), regionList.getComponent().getClassName());
        assertEquals(10, regionList.getIntExtra("ACTIVITY_MODE", 0));
        assertEquals("c-hike", regionList.getStringExtra("categoryIds"));
        assertArrayEquals(new String[] {"r111"}, regionList.getStringArrayExtra("regions"));
        // titled with the category's name
        assertEquals("Wandern", Robolectric.buildActivity(DetailListTabActivity.class, regionList).setup().get().getTitle().toString());
    }
}
