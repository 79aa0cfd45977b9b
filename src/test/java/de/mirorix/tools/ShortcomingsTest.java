package de.mirorix.tools;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PhotoStorage;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

/**
 * A signpost defect report from the main menu: a photo taken, a comment entered, and the
 * mail app gets photo, location and comment.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcomingsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // External storage reported as mounted, so a photo file can be made there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering this component with a filter for ACTION_SEND_MULTIPLE, the default category
        // and message/rfc822 lets the report's mail intent resolve to an activity.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        // as Android does from target 24 on: a file:// URI handed to another app throws
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            StrictMode.enableDeathOnFileUriExposure();
        }
    }

    @After
    public void stopServer() {
        // The fatal file-URI check is turned off again so it does not reach later tests.
        StrictMode.disableDeathOnFileUriExposure();
        server.stop();
    }

    @Test
    public void reportGoesToTheMailAppWithPhotoAndComment() throws Exception {
        // Opens the report screen from the same menu URI the main menu uses.
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://shortcomings", "Wegeschaden melden");
        ShortcomingsDetectiveActivity report = Robolectric.buildActivity(ShortcomingsDetectiveActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofMillis(500));
        // "Weiter" as a finger taps it: pressed, so that the screen draws again, then clicked
        View next = report.findViewById(R.id.shortcomings_detective_next_button);
        next.setPressed(true);
        next.performClick();
        StandIn.settle(Duration.ofMillis(500));
        // After "Weiter" the action bar must offer the send item.
        ActionMenuView bar = find(report.getWindow().getDecorView(), ActionMenuView.class, null);
        assertTrue(bar.getMenu().findItem(R.id.send_menu_item).isVisible());

        report.findViewById(R.id.photo_selection_take_picture_button).performClick();
        // The photo button starts CameraActivity for a result, which the test answers itself.
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // A fixture image is copied into a fresh photo file so the returned URI points at a real,
        // non-empty picture.
        File photo = PhotoStorage.createPhotoFile();
        Files.copy(Paths.get("stubs/resources/de/mirorix/standin/img/huette.png"), photo.toPath());
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandIn.settle(Duration.ofSeconds(1));
        // Accepting the photo asks for its title next, answered with "Schild"; the thumbnail then
        // shows the picture.
        ShadowActivity.IntentForResult title = shadowOf(report).getNextStartedActivityForResult();
        shadowOf(report).receiveResult(title.intent, Activity.RESULT_OK, new Intent().putExtra("title", "Schild"));
        StandIn.settle(Duration.ofSeconds(1));
        assertNotNull(((ImageView) report.findViewById(R.id.image_list_item_thumbnail)).getDrawable());

        // clickMenuItem returns true only when the item was handled.
        assertTrue(shadowOf(report).clickMenuItem(R.id.send_menu_item));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The comment is typed into the dialog's text field before the positive button sends the
        // report.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("Wegweiser umgefallen");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(1));

        Intent mail = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The mail text ends with a blank line and then the comment.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nWegweiser umgefallen"));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly one attachment, the photo, and its file must have content.
        assertEquals(1, attached.size());
        assertTrue(new File(attached.get(0).getPath()).length() > 0);
        // Sending closes the report screen.
        assertTrue(report.isFinishing());
    }
}
