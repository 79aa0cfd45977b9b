package de.mirorix.share;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.GroupedMenuActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TourOrPoi;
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

/**
 * J40: "Teilen" in the details' "more" menu shares a POI as text and a tour with its GPX file.
 * J43/J47: "Tour als PDF" asks for the general terms and, once accepted, has the DownloadManager
 * fetch the server's PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the details of the object and chooses the entry in its "more" menu. */
    private DetailsTabActivity choose(String id, OoiType type, String title, String entry) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TourOrPoi ooi = new TourOrPoi();
        ooi.setId(id);
        ooi.setType(type);
        ooi.setTitle(title);
        DetailsTabActivity.open(list, ooi);
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        shadowOf(details).clickMenuItem(R.id.more_menu_item);
        ShadowActivity.IntentForResult more = shadowOf(details).getNextStartedActivityForResult();
        GroupedMenuActivity menu = Robolectric.buildActivity(GroupedMenuActivity.class, more.intent).setup().get();
        tap(menu, entry);
        shadowOf(details).receiveResult(more.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        StandIn.settle(Duration.ofSeconds(2));
        return details;
    }

    @Test
    public void poiIsSharedAsTextAndTourWithItsGpx() throws Exception {
        DetailsTabActivity poi = choose("p1", OoiType.POI, "Cloef Aussichtspunkt", "Teilen");
        Intent text = shadowOf(poi).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Der bekannteste Blick auf die Saarschleife.\n"
                + server.getBaseUrl() + "share/p1"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DetailsTabActivity tour = choose("t1", OoiType.TOUR, "Traumschleife Saarschleife Tafeltour", "Teilen");
        Intent files = shadowOf(tour).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, files.getAction());
        assertTrue(files.getStringExtra(Intent.EXTRA_TEXT).contains(server.getBaseUrl() + "share/t1"));
        List<Uri> streams = files.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File gpx = new File(streams.get(0).getPath());
        assertTrue(new String(Files.readAllBytes(gpx.toPath()), "UTF-8").contains("<trkpt"));
    }

    @Test
    public void acceptedTermsDownloadTheTourPdf() throws Exception {
        DetailsTabActivity details = choose("t1", OoiType.TOUR, "Traumschleife Saarschleife Tafeltour", "Tour als PDF");
        DownloadPdfActivity pdf = Robolectric.buildActivity(DownloadPdfActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(pdf, "Nutzungsbedingungen lesen");
        StandIn.settle(Duration.ofSeconds(2));
        // the terms host is not reachable here: the page says so and offers no accept button
        assertTrue(find(pdf.getWindow().getDecorView(), "Die Nutzungsbedingungen konnten nicht geladen werden.").isShown());
        assertTrue(!find(pdf.getWindow().getDecorView(), "Akzeptieren").isShown());
        pdf.onBackPressed();
        tap(pdf, "Nutzungsbedingungen akzeptieren");
        StandIn.settle(Duration.ofSeconds(1));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        String url = shadowOf(downloads.getRequest(0)).getUri().toString();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "generatePdf?") && url.contains("ids=t1"));
        assertTrue(pdf.isFinishing());
    }
}
