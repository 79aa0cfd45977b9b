/*
 * Robolectric tests for the tracking screen, which records tracks and opens GPX files. open()
 * builds TrackRecorderService by hand, answers the screen's bind with the service's binder and
 * delivers its start command, then finishes the screen's lifecycle. Fixes come through the shadow
 * LocationManager. Dialogs are driven through ShadowDialog. Results are checked in four places:
 * the service's track, the HTML in the statistics WebView, the GPX file exported to external
 * storage, and the saved details file. Two tests hand a GPX file to the screen through a VIEW
 * intent.
 */
package de.mirorix.tracking;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import de.mirorix.StandIn;
import de.mirorix.activities.GroupedMenuActivity;
import de.mirorix.activities.MainActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.PhotoStorage;
import de.mirorix.detaillist.TourTab;
import de.mirorix.format.FormatterFactory;
import de.mirorix.objects.GPXTrack;
import de.mirorix.standin.StandInServer;
import de.mirorix.util.DisplayConfigProvider;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * A track is recorded from GPS fixes on the recording screen, with a photo on its
 * images tab, and saved with its activity; a GPX file opened from outside shows as a track that is
 * written out as GPX again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Set by open(); destroyed after each test that opened a screen.
     */
    private TrackRecorderService service;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // External storage is reported as mounted, so the photo file and the GPX export can be
        // written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        if (service != null) {
            service.onDestroy();
        }
        server.stop();
    }

    /**
     * Starts the screen; the service it starts and binds is run as the system runs it.
     */
    private TrackingTabActivity open(Intent intent) throws InterruptedException {
        // The service exists before the activity, so the screen's bindService call can be answered
        // with the service's binder.
        service = Robolectric.buildService(TrackRecorderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackRecorderService.class),
                service.onBind(null));
        // Only create runs at first. The service start that create asks for is delivered by hand
        // with start id 1, before the screen is started and resumed.
        ActivityController<TrackingTabActivity> controller = Robolectric.buildActivity(TrackingTabActivity.class, intent).create();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        TrackingTabActivity screen = controller.start().postCreate(null).resume().visible().get();
        // One second lets the bind, the service start and any server calls finish.
        StandIn.settle(Duration.ofSeconds(1));
        return screen;
    }

    /**
     * The intent that the main menu's entry starts, after the start that stores the tour tree and
     * its activities.
     */
    private Intent fromMainMenu(String entry) throws InterruptedException {
        MainActivity main = StandIn.startMain();
        tap(main, entry);
        StandIn.settle(Duration.ofSeconds(1));
        // Clears the services the main screen started, so the getNextStartedService call in open()
        // returns the tracking screen's own start.
        shadowOf(app).clearStartedServices();
        return shadowOf(main).getNextStartedActivity();
    }

    private void fix(double latitude, long time) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(7.0);
        location.setAltitude(300);
        location.setAccuracy(5);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        StandIn.settle(Duration.ofMillis(200));
    }

    /**
     * Switches to the statistics tab and returns the HTML last loaded into its WebView, which is
     * the first child of the tab's view.
     */
    private String statistics(TrackingTabActivity screen) throws InterruptedException {
        tap(screen, "Statistik");
        StandIn.settle(Duration.ofMillis(500));
        WebView page = (WebView) ((ViewGroup) screen.findTabFragment(TourTab.TRACK_STATISTIC.name()).getView()).getChildAt(0);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private static String exported(String name) throws Exception {
        // The export lies in the external pictures directory, named after the track with ".gpx"
        // appended; the assertion message is the path.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".gpx");
        assertTrue(file.getPath(), file.exists());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // The limit -1 keeps trailing empty parts, so a match at the very end still counts.
        // "x<trkpt y<trkpt " splits into "x", "y" and "", which is 3 parts and so 2 matches;
        // without -1 only 1 would be counted.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void fixesAreRecordedAroundAPauseAndShownInTheStatistics() throws Exception {
        TrackingTabActivity screen = open(fromMainMenu("Track aufzeichnen"));
        tap(screen, "Aufzeichnen");
        // Recording starts with a dialog that asks for the track's name.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class, null).setText("Abendrunde");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofMillis(500));
        assertEquals("Abendrunde", screen.getTitle().toString());
        // The name becomes the title, and the subtitle shows that recording is running.
        assertEquals("Aufzeichnung laeuft", screen.getSupportActionBar().getSubtitle());

        fix(49.500, 1_000_000);
        // a photo taken on the way shows as a square thumbnail on the images tab
        tap(screen, "Foto hinzufuegen");
        // The camera is started for a result; the test plays the camera's part.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        File photo = PhotoStorage.createPhotoFile();
        Files.copy(Paths.get("stubs/resources/de/mirorix/standin/img/huette.png"), photo.toPath());
        // Returns the copied PNG as a file URI. The dialog that follows is confirmed with its
        // positive button.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(screen, "Bilder");
        StandIn.settle(Duration.ofSeconds(1));
        // The first row of the list, which is the second child of the images tab's view.
        ViewGroup row = (ViewGroup) ((ListView) ((ViewGroup) screen.findTabFragment(TourTab.IMAGES.name()).getView()).getChildAt(1)).getChildAt(0);
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap();
        // The thumbnail is 56 dp wide, in pixels for this screen, and square.
        assertEquals(DisplayConfigProvider.dpToPx(screen, 56.0F), thumbnail.getWidth());
        assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
        tap(screen, "Karte");
        // Fixes are 60 s apart. The screen first returns to the map tab.
        fix(49.501, 1_060_000);
        tap(screen, "Pause");
        // This fix, at 49.600, comes while paused.
        fix(49.600, 1_120_000);
        tap(screen, "Fortsetzen");
        fix(49.601, 1_180_000);
        fix(49.602, 1_240_000);
        // Kept points: 49.500, 49.501, 49.601 and 49.602. 0.001 degrees of latitude is about 111
        // m, and the jump from 49.501 to 49.601 is left out, so the length is 2 × 111 = 222 m.
        tap(screen, "Stopp");

        // the fix while paused is left out, and so is the way from the pause to the next run
        assertEquals(4, service.getTrack().getGeometry().split(" ").length);
        assertEquals(222, service.getTrack().getLength(), 1);
        assertTrue(statistics(screen).contains("<th>Strecke</th><td>"
                + FormatterFactory.create(screen).numberFormatter().format(service.getTrack().getLength()) + "</td>"));
        // The GPX export holds the same 4 points.
        assertEquals(4, count(exported("Abendrunde"), "<trkpt "));

        // leaving asks for the activity, with which the track is saved
        screen.onBackPressed();
        StandIn.settle(Duration.ofMillis(500));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(StandIn.find(ask.getWindow().getDecorView(), screen.getString(R.string.Noch_keine_Tour_Aktivitaet_eingegeben_)));
        // Confirming the dialog starts the activity chooser for a result.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofMillis(500));
        ShadowActivity.IntentForResult choice = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GroupedMenuActivity.class.getName(), choice.intent.getComponent().getClassName());
        // The chooser is run by hand, and its result is passed back to the screen as the system
        // would.
        GroupedMenuActivity activities = Robolectric.buildActivity(GroupedMenuActivity.class, choice.intent).setup().get();
        StandIn.tap(activities, "Radfahren");
        shadowOf(screen).receiveResult(choice.intent, shadowOf(activities).getResultCode(), shadowOf(activities).getResultIntent());
        StandIn.settle(Duration.ofSeconds(1));
        // The saved track is read back from "<track id>.tour/details" in the app's files
        // directory.
        File saved = new File(app.getFilesDir(), service.getTrack().getId() + ".tour/details");
        GPXTrack track = ApiClient.getInstance(app).parseStream(new FileInputStream(saved), GPXTrack.class);
        // Choosing "Radfahren" stored the activity id "c-bike"; the track keeps its 4 points, and
        // the screen finishes.
        assertEquals("c-bike", track.getActivityId());
        assertEquals(4, track.getGeometry().split(" ").length);
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens the file as another app hands it over: a VIEW intent that the system resolves to the
     * screen by its type.
     */
    private TrackingTabActivity openFile(String content) throws Exception {
        // The file is written to the cache directory under a fixed name before the intent is
        // built.
        File gpx = new File(app.getCacheDir(), "saarschleife.gpx");
        Files.write(gpx.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(gpx), "application/gpx+xml");
        // The package manager picks the screen by the intent's MIME type, and that activity
        // becomes the intent's component.
        view.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name));
        return open(view);
    }

    @Test
    public void aGpxFileOpensAsTrackAndIsWrittenOutAgain() throws Exception {
        // Three points, each 0.001 degrees of latitude apart: 2 × 111 m gives the expected length
        // of 222 m.
        TrackingTabActivity screen = openFile("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>Saarschleife</name><trkseg>"
                + "<trkpt lat=\"49.500\" lon=\"6.550\"><ele>200</ele><time>2024-06-01T08:00:00Z</time></trkpt>"
                + "<trkpt lat=\"49.501\" lon=\"6.550\"><ele>210</ele><time>2024-06-01T08:01:00Z</time></trkpt>"
                + "<trkpt lat=\"49.502\" lon=\"6.550\"><ele>220</ele><time>2024-06-01T08:02:00Z</time></trkpt>"
                + "</trkseg></trk></gpx>");
        // The title and the statistics heading come from the file's track name.
        assertEquals("Saarschleife", screen.getTitle().toString());
        assertEquals(222, service.getTrack().getLength(), 1);
        String statistics = statistics(screen);
        assertTrue(statistics.contains("<h2>Saarschleife</h2>"));
        assertTrue(statistics.contains("<th>Strecke</th><td>"
                + FormatterFactory.create(screen).numberFormatter().format(service.getTrack().getLength()) + "</td>"));
        String written = exported("Saarschleife");
        // Written out again, the GPX keeps all 3 points.
        assertEquals(3, count(written, "<trkpt "));
        // The last point's elevation and time are written as they were read.
        assertTrue(written.contains("<ele>220</ele><time>2024-06-01T08:02:00Z</time>"));
    }

    @Test
    public void anUnreadableFileIsReportedAndOkClosesTheScreen() throws Exception {
        // Content that is not GPX shows an error dialog instead of a track.
        TrackingTabActivity screen = openFile("kein GPX");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Die GPX Datei konnte nicht gelesen werden"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofMillis(300));
        // Confirming the dialog finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
