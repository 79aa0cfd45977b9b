/*
 * Exercises two entries of the details screen's "more" menu. The choose helper opens the tips
 * list, taps a row, builds the details screen, runs the menu activity and feeds the chosen entry
 * back to the details screen. Sharing is checked through the recorded send intent: a POI gives
 * text with its share link, and a tour gives several streams, with the GPX file first and two
 * images after it. The PDF test checks the terms URL, runs the page's load callbacks by hand,
 * accepts the terms and reads the request queued on the DownloadManager shadow.
 */
package de.mirorix.share;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.GroupedMenuActivity;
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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * "Teilen" in the details' "more" menu shares a POI as text and a tour with its GPX file, map
 * and elevation profile.
 * "Tour als PDF" shows the general terms from the terms host and, once they are accepted
 * there, has the DownloadManager fetch the server's PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Started before each test and stopped after it; its base URL is the prefix of the expected
     * share, terms and PDF links.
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

    /** Opens the object's details from its row in "Tipps" of the main menu and chooses the entry in its "more" menu. */
    private DetailsTabActivity choose(String title, String entry) throws Exception {
        // Opened from the tips shortcut URI; the rows live in the current fragment's view, which
        // is why the tap searches that view.
        DetailListTabActivity list = Robolectric.buildActivity(DetailListTabActivity.class, IntentResolver.getIntent(
                RuntimeEnvironment.getApplication(), "shortcut://toptip/all", "Tipps")).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        tap(list.getCurrentFragment().getView(), title);
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        // The "more" menu is its own activity, started for a result; the chosen entry reaches the
        // details screen only through receiveResult.
        shadowOf(details).clickMenuItem(R.id.more_menu_item);
        ShadowActivity.IntentForResult more = shadowOf(details).getNextStartedActivityForResult();
        GroupedMenuActivity menu = Robolectric.buildActivity(GroupedMenuActivity.class, more.intent).setup().get();
        tap(menu, entry);
        shadowOf(details).receiveResult(more.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        // Gives the details screen time to act on the chosen entry before the caller reads the
        // intent it started.
        StandIn.settle(Duration.ofSeconds(2));
        return details;
    }

    @Test
    public void poiIsSharedAsTextAndTourWithItsGpxMapAndProfile() throws Exception {
        DetailsTabActivity poi = choose("Cloef Aussichtspunkt", "Teilen");
        Intent text = shadowOf(poi).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The shared text starts with the POI's description, followed by one newline and then its
        // share link.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Der bekannteste Blick auf die Saarschleife.\n"
                + server.getBaseUrl() + "share/p1"));

        // Storage is set to mounted before the tour is shared, because its streams are files that
        // the test reads back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DetailsTabActivity tour = choose("Traumschleife Saarschleife Tafeltour", "Teilen");
        Intent files = shadowOf(tour).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, files.getAction());
        assertTrue(files.getStringExtra(Intent.EXTRA_TEXT).contains(server.getBaseUrl() + "share/t1"));
        List<Uri> streams = files.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File gpx = new File(streams.get(0).getPath());
        // The first stream is the GPX file, which must hold at least one track point.
        assertTrue(new String(Files.readAllBytes(gpx.toPath()), "UTF-8").contains("<trkpt"));
        // with the map and the elevation profile as images
        assertEquals(3, streams.size());
        assertEquals("Karte.png", new File(streams.get(1).getPath()).getName());
        assertEquals("Hoehenprofil.png", new File(streams.get(2).getPath()).getName());
        // Both images must decode to a bitmap wider than zero, so they are real pictures and not
        // empty files.
        assertTrue(BitmapFactory.decodeFile(streams.get(1).getPath()).getWidth() > 0);
        assertTrue(BitmapFactory.decodeFile(streams.get(2).getPath()).getWidth() > 0);
    }

    @Test
    public void acceptedTermsDownloadTheTourPdf() throws Exception {
        DetailsTabActivity details = choose("Traumschleife Saarschleife Tafeltour", "Tour als PDF");
        DownloadPdfActivity pdf = Robolectric.buildActivity(DownloadPdfActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Storage permissions are granted after the PDF screen is built and before the terms are
        // accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(pdf, "Nutzungsbedingungen lesen");
        StandIn.settle(Duration.ofSeconds(2));
        // the page of the device's language comes from the terms host; once it is shown, so is the accept button
        WebView page = pdf.findViewById(R.id.general_terms_webview);
        // The terms URL follows the default locale's language; "de", for example, gives
        // mobile/de/agb.html under the base URL.
        assertEquals(server.getBaseUrl() + "mobile/" + Locale.getDefault().getLanguage() + "/agb.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing by itself; this call runs the success callbacks of
        // its WebViewClient.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        assertTrue(page.isShown());
        // The load-failure message exists in the layout but must stay hidden after a successful
        // load.
        assertTrue(!find(pdf.getWindow().getDecorView(), "Die Nutzungsbedingungen konnten nicht geladen werden.").isShown());
        tap(pdf, "Akzeptieren");
        StandIn.settle(Duration.ofSeconds(1));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request is queued.
        assertEquals(1, downloads.getRequestCount());
        String url = shadowOf(downloads.getRequest(0)).getUri().toString();
        // The URL is passed as the failure message, and it must point at generatePdf with the
        // tour's id t1.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "generatePdf?") && url.contains("ids=t1"));
        // The PDF screen finishes once it has queued the download.
        assertTrue(pdf.isFinishing());
    }
}
