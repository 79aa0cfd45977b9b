package de.mirorix.activities;

import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;
import de.mirorix.views.MediaPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/**
 * The audio guide of a POI: the missing file is offered for download, then plays, and the
 * user seeks and skips by 15 s.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Shared by setup and teardown so the server started for a test is the one stopped after it.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Every source Robolectric's player opens reports a 60000 ms duration with no preparation
        // delay, which is why each time label ends in "/ 1:00".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void missingAudioIsDownloadedThenPlaysAndSeeks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "Ausflugsziele" in the main menu, searched for the POI, whose row opens its details
        WWFilterActivity filter = Robolectric.buildActivity(WWFilterActivity.class,
                IntentResolver.getIntent(app, "shortcut://poi/0", "Ausflugsziele")).setup().get();
        StandIn.settle(Duration.ofSeconds(1));
        ((EditText) ((ViewGroup) filter.findViewById(R.id.ww_filter_edittext)).getChildAt(0)).setText("Schlossberg");
        filter.findViewById(R.id.ww_filter_btn_find).performClick();
        // Robolectric only records started intents, so the next screen is built by hand from the
        // intent the find button recorded.
        DetailListTabActivity list = Robolectric.buildActivity(DetailListTabActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        tap(list.getCurrentFragment().getView(), "Schlossberghöhlen Homburg");
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));

        // The details screen shows this prompt on its own when the audio file is not in local
        // storage.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Der_Audiokommentar_ist_aktuell_nicht_auf_Ihrem_Geraet_verfuegbar__Soll_dieser_jetzt_geladen_werden_),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));
        // Confirming the prompt writes the download to media/audioguide.mp3 under the app's files
        // directory.
        assertTrue(new File(app.getFilesDir(), "media/audioguide.mp3").exists());

        MediaPlayerView player = details.findViewById(R.id.detailsMediaPlayer);
        // The player's children are used by index: 0 skips back, 1 toggles play and pause, 2 skips
        // forward, and 4 shows the time.
        TextView time = (TextView) player.getChildAt(4);
        // A pause icon means playback started by itself after the download.
        assertEquals(R.drawable.ic_material_pause_black,
                shadowOf(((ImageButton) player.getChildAt(1)).getDrawable()).getCreatedFromResId());
        player.getChildAt(1).performClick(); // pause
        // Pausing first keeps the position from moving while the test settles; 30000 ms of 60000
        // reads "0:30 / 1:00".
        player.onProgressChanged(null, 30000, true); // the user drags the seek bar
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals("0:30 / 1:00", time.getText().toString());
        // 30000 + 15000 = 45000 ms, shown as 0:45.
        player.getChildAt(2).performClick(); // +15 s
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals("0:45 / 1:00", time.getText().toString());
        player.getChildAt(0).performClick(); // -15 s
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals("0:30 / 1:00", time.getText().toString());
    }
}
