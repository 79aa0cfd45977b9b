package de.mirorix.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import de.mirorix.StandIn;
import de.mirorix.application.AppConfig2;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * J46: after an app update the compatibility service runs the upgrade steps and marks each done.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void upgrade() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CompatibilityService.class).setAction("com.example.intent.action.APPLY_CONVERSION")
                .putExtras(CompatibilityService.buildConversionBundle(context));
        Robolectric.buildService(CompatibilityService.class, intent).create().startCommand(0, 1);
        StandIn.settle(Duration.ofSeconds(2));
    }

    @Test
    public void upgradeStepsRunAndAreMarkedDone() throws Exception {
        upgrade();
        AppConfig2.ConversionState state = AppConfig2.getConversionState();
        assertTrue(state.isFavoritesConverted());
        assertTrue(state.isPlannedToursConverted());
        assertTrue(state.isTracksConverted());
        assertTrue(state.isTracksReImported());
    }

    @Test
    public void offlineTheTrackStepsWait() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        upgrade();
        assertTrue(AppConfig2.getConversionState().isFavoritesConverted());
        assertFalse(AppConfig2.getConversionState().isTracksConverted());
        assertFalse(CompatibilityService.shouldSkipConversion(RuntimeEnvironment.getApplication(), true));
        assertTrue(CompatibilityService.shouldSkipConversion(RuntimeEnvironment.getApplication(), false));
    }
}
