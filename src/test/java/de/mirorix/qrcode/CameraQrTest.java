/*
 * Walks the QR entry from its menu URI through the help screen to the scanner, and checks where
 * each scanned text leads. The scanner is given decoded results directly through handleResult, so
 * no camera frames are involved. Each outcome is read as the scanner's next recorded intent. A
 * second test checks that the camera screen returns the file its photo was written to, including
 * after the screen is recreated while the capture is still pending. Camera and storage permissions
 * are granted before every test.
 */
package de.mirorix.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.GMapActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.image.GalleryIntents;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.Ooi;
import de.mirorix.standin.StandInServer;
import de.mirorix.tools.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The QR entry of the main menu leads through its help page to the scanner, whose
 * results open a tour, the map, the browser or a toast; the camera hands back the photo's file.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraQrTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Granted up front so that neither the scanner nor the camera flow stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the help screen from the QR menu URI and gives it half a second to load.
     */
    private QRCodeHelpActivity openHelp() throws InterruptedException {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://qrcode", "QR-Code");
        QRCodeHelpActivity help = Robolectric.buildActivity(QRCodeHelpActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofMillis(500));
        return help;
    }

    /**
     * Hands the text to the scanner as a decoded QR result and returns the intent it started, or
     * null if it started none. Each call uses up one recorded intent.
     */
    private static Intent scan(QRCodeScannerActivity scanner, String text) throws InterruptedException {
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        StandIn.settle(Duration.ofMillis(300));
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void scannedCodesOpenTourMapOrBrowser() throws Exception {
        QRCodeHelpActivity help = openHelp();
        // Clicking the help page's web view is what moves on to the scanner.
        help.findViewById(R.id.qrcodeHelpWebView).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), next.getComponent().getClassName());
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, next).setup().get();

        // A tour link opens the details screen with an Ooi whose id is the number in the path; the
        // query after it is not part of the id.
        Intent tour = scan(scanner, "https://www.tours.example/tour/12345?x=1");
        assertEquals(DetailsTabActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("12345", ((Ooi) tour.getParcelableExtra("ooi")).getId());

        // A sticker link opens the map and passes the whole scanned text along as qrCodeContent.
        Intent map = scan(scanner, "https://www.tours.example/sticker/abc");
        assertEquals(GMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("https://www.tours.example/sticker/abc", map.getStringExtra("qrCodeContent"));

        // A link to any other host is opened as ACTION_VIEW with the scanned URI unchanged.
        Intent browser = scan(scanner, "https://example.org/page");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/page"), browser.getData());
        // A number in the path of a foreign link does not make it a tour link; it still goes to
        // the browser unchanged.
        assertEquals(Uri.parse("https://example.org/2020/page"), scan(scanner, "https://example.org/2020/page").getData());
        // A sticker link that carries lat and lon parameters still opens the map.
        map = scan(scanner, "https://www.tours.example/sticker/x?lat=47.3&lon=11.4");
        assertEquals(GMapActivity.class.getName(), map.getComponent().getClassName());

        // Blank text starts no activity and shows the unknown-code toast instead.
        assertNull(scan(scanner, "   "));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Unbekannter_Qr_Code),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraReturnsThePhotoFile() throws Exception {
        QRCodeHelpActivity host = openHelp();
        // The external storage state is set to mounted before the camera is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GalleryIntents.openCamera(host);
        ShadowActivity.IntentForResult forCamera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), forCamera.intent.getComponent().getClassName());

        // Building the camera screen is enough for it to request the capture; the capture intent
        // carries its output Uri in EXTRA_OUTPUT.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, forCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // A null data intent is passed back, so the returned path can only come from the output
        // Uri that the camera screen chose itself.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // the camera writes to the media store's entry of the photo's file
        Cursor photo = RuntimeEnvironment.getApplication().getContentResolver().query(output, null, null, null, null);
        assertTrue(photo.moveToFirst());
        assertEquals(photo.getString(0), shadowOf(camera).getResultIntent().getData().getPath());

        // turned while the camera app writes the photo, it starts no second capture and returns that file
        GalleryIntents.openCamera(host);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo = RuntimeEnvironment.getApplication().getContentResolver().query(output, null, null, null, null);
        assertTrue(photo.moveToFirst());
        // A single byte makes the file exist and be non-empty before the screen is recreated.
        Files.write(Paths.get(photo.getString(0)), new byte[] {1});
        // recreate() destroys the activity and rebuilds it from its saved state, as a rotation
        // would.
        camera = controller.recreate().get();
        // No new capture request after recreation shows that the pending capture survived.
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        // The capture intent from before recreation is answered, and the returned path must be
        // that earlier file.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getString(0), shadowOf(camera).getResultIntent().getData().getPath());
    }
}
