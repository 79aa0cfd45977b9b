package de.mirorix.activities;

import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J44: the settings, reached through the main screen's "more" menu; each switch keeps its setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final int[] SWITCHES = {R.id.settings_sync_on_mobile_network, R.id.settings_offline_mode_switch,
            R.id.settings_map_content_show_additional_switch, R.id.settings_map_content_show_my_map_switch,
            R.id.settings_navigation_tts_switch, R.id.settings_navigation_vibrate_wear_switch};

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void switchesKeepTheirSettings() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        main.findViewById(R.id.mainactivity_btn_info_layout).performClick();
        Activity more = Robolectric.buildActivity(SubmenuNavigationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(more, "Einstellungen");
        StandIn.settle(Duration.ofSeconds(1));
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        boolean[] was = new boolean[SWITCHES.length];
        int shown = 0;
        for (int i = 0; i < SWITCHES.length; i++) {
            Switch toggle = settings.findViewById(SWITCHES[i]);
            was[i] = toggle.isChecked();
            if (toggle.isShown()) {
                toggle.performClick();
                shown++;
            }
        }
        assertTrue(shown > 0);
        StandIn.settle(Duration.ofSeconds(1));

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            Switch toggle = again.findViewById(SWITCHES[i]);
            if (toggle.isShown()) {
                assertEquals(again.getResources().getResourceEntryName(SWITCHES[i]), !was[i], toggle.isChecked());
            }
        }
    }
}
