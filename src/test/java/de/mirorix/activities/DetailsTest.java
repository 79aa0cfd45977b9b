/*
 * Opens details screens from a searched list or from a link, and checks what they show and what
 * they start, against the server started before each test. openTour walks the filter, the list and
 * the row tap, building each next screen from the intent the previous one started. follow resolves
 * a link through the package manager as the system would. The tests read the HTML of the details
 * tab's WebView and the map host's private fields, and pass the gallery and grouped-menu intents
 * and results along by hand. Each step that loads from the server is followed by StandIn.settle,
 * so the next read sees its data.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.TourTab;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.share.DownloadPdfActivity;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * A tour opened from a list shows its details from the server; its images open the gallery,
 * its "more" menu the grouped menu whose choice the details screen runs.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** "Touren" in the main menu, the title searched, then its row. */
    private DetailsTabActivity openTour(String title) throws InterruptedException {
        // The "Touren" shortcut resolves to the filter screen; the settle that follows lets it
        // load before the search text is entered.
        WWFilterActivity filter = Robolectric.buildActivity(WWFilterActivity.class,
                IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "shortcut://tour/0", "Touren")).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        ((EditText) ((ViewGroup) filter.findViewById(R.id.ww_filter_edittext)).getChildAt(0)).setText(title);
        filter.findViewById(R.id.ww_filter_btn_find).performClick();
        // The found list is built from the intent that the find button started, and then the row
        // with the exact title is tapped.
        DetailListTabActivity list = Robolectric.buildActivity(DetailListTabActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        tap(list.getCurrentFragment().getView(), title);
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        return details;
    }

    /** Opens a link as the system hands it over: a VIEW intent resolved to the screen by its scheme. */
    private static DetailsTabActivity follow(String href) throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
        // Resolution goes through the manifest's intent filters, so this fails if the details
        // screen does not claim the link's scheme.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DetailsTabActivity.class.getName(), target.activityInfo.name);
        // The resolved intent is made explicit, as the system delivers it, before the screen is
        // built.
        link.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), target.activityInfo.name));
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class, link).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        return details;
    }

    @Test
    public void detailsShowTheTourAndWhatIsLoadedWithIt() throws Exception {
        DetailsTabActivity details = openTour("Hochwald-Gipfeltour");
        View root = details.getWindow().getDecorView();
        assertNotNull(find(root, "Hochwald-Gipfeltour"));
        // Each of the four tabs must be present; the tab name serves as the failure message.
        for (String tab : new String[] {"Details", "Profil", "Karte", "Offline"}) {
            assertNotNull(tab, find(root, tab));
        }
        // The details tab's view holds its WebView as first child; the HTML checked is what was
        // last passed to loadDataWithBaseURL.
        WebView page = (WebView) ((ViewGroup) details.findTabFragment(TourTab.DETAILS.name()).getView()).getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // the weather of the tour's own height, its stages
        for (String shown : new String[] {"Wanderparkplatz am Skilift", "Vom Wanderparkplatz dem Gipfelweg bergauf folgen.",
                "Naturpark Saar-Hunsrück bei Nohfelden", "Skilift Peterberg", "Traumschleife Saarschleife Tafeltour",
                "<p>sonnig 3°C / 15°C</p>", "Hunsrück-Hochwald", "<h3>Etappen</h3><ul><li><a href=\"saarland://tour/t3\">Rund um den Losheimer Stausee</a></li></ul>"}) {
            // Each snippet is its own failure message, so a miss names what is absent.
            assertTrue(shown, html.contains(shown));
        }
        // the stage's link opens the stage
        assertNotNull(find(follow("saarland://tour/t3").getWindow().getDecorView(), "Rund um den Losheimer Stausee"));
        // the "Karte" tab, made only when tapped, after the tour was loaded, draws its line
        tap(details, "Karte");
        StandIn.settle(Duration.ofSeconds(1));
        // The map host's private map object keeps a list of drawn polylines; one line is the
        // tour's track.
        Object map = ReflectionHelpers.getField(details.getMapFragment().getMapHost(), "map");
        assertEquals(1, ReflectionHelpers.<List<?>>getField(map, "polylines").size());
        // The camera centres on the tour to within 0.01 degrees.
        assertEquals(49.56, details.getMapFragment().getMapHost().getCameraPosition().target.latitude, 0.01);
    }

    @Test
    public void aLinkOpensTheDetailsOfItsObject() throws Exception {
        // No list is opened first: the link alone makes the screen load object p3.
        DetailsTabActivity details = follow("saarland://poi/p3");
        assertNotNull(find(details.getWindow().getDecorView(), "Seehaus am Stausee"));
        // the hut's tours
        String html = shadowOf((WebView) ((ViewGroup) details.findTabFragment(TourTab.DETAILS.name()).getView()).getChildAt(0))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>Zustiege</h3><ul><li><a href=\"saarland://tour/t3\">Rund um den Losheimer Stausee</a></li></ul>"
                + "<h3>Übergänge</h3><ul><li><a href=\"saarland://tour/t1\">Traumschleife Saarschleife Tafeltour</a></li></ul>"));
    }

    @Test
    public void imageOpensTheGalleryAndMoreOpensTheGroupedMenu() throws Exception {
        DetailsTabActivity details = openTour("Traumschleife Saarschleife Tafeltour");
        tap(details, "Bilder");
        StandIn.settle(Duration.ofSeconds(1));
        GridView grid = (GridView) details.findTabFragment(TourTab.IMAGES.name()).getView();
        // Clicks the first picture, at position 0 with id 0, using a view that the adapter builds
        // for that position.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertNotNull(find(gallery.getWindow().getDecorView(), "Traumschleife Saarschleife Tafeltour"));

        // The more item starts the grouped menu for a result and does not run an action itself.
        shadowOf(details).clickMenuItem(R.id.more_menu_item);
        ShadowActivity.IntentForResult more = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(GroupedMenuActivity.class.getName(), more.intent.getComponent().getClassName());
        GroupedMenuActivity menu = Robolectric.buildActivity(GroupedMenuActivity.class, more.intent).setup().get();
        tap(menu, "Tour als PDF");
        // The menu's result is fed back to the details screen, which then starts the PDF download
        // for its own tour, t1.
        shadowOf(details).receiveResult(more.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals(DownloadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("t1", pdf.getStringExtra("TOURID"));
    }
}
