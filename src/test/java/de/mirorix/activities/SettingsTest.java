/*
 * Reaches the settings through the main screen's "more" menu and flips every switch in the list. A
 * fresh settings screen must then show each switch inverted, which proves the values were stored.
 * The map's "save offline" action is run three times, before, after and once more with the offline
 * mode switched back, to show where the offline mode and syncing on the mobile network take
 * effect. The helpers look up a switch by its label, save the map area shown, and drain a screen's
 * started intents for the last real screen.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.saveoffline.SaveOfflineActivity;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The settings, reached through the main screen's "more" menu; each switch keeps its setting,
 * and the offline mode and syncing on the mobile network act where the app reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Labels of the switches under test; each is flipped and checked by its index.
     */
    private static final String[] SWITCHES = {"Im Mobilfunknetz synchronisieren", "Offline Modus",
            "Fotos in der Galerie speichern"};

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The storage permission is granted up front for each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Switch toggle(Activity screen, String name) {
        // The view is looked up by its label text and cast to a Switch; it must also be shown on
        // screen.
        Switch toggle = (Switch) find(screen.getWindow().getDecorView(), name);
        assertNotNull(name, toggle);
        assertTrue(name, toggle.isShown());
        return toggle;
    }

    /**
     * Map -> "Offline speichern" on the area shown; the map screen is returned.
     */
    private static GMapActivity saveMapArea() throws InterruptedException {
        GMapActivity map = Robolectric.buildActivity(GMapActivity.class,
                IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://map", "Karte")).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        // clickMenuItem returns true only when the map handled the download item.
        assertTrue(shadowOf(map).clickMenuItem(R.id.download_menu_item));
        StandIn.settle(Duration.ofSeconds(1));
        tap(map, "Offline speichern");
        StandIn.settle(Duration.ofSeconds(1));
        return map;
    }

    /**
     * The screen that was started last, past the permission request; null for none.
     */
    private static String lastStarted(Activity screen) {
        String last = null;
        // Drains every recorded intent and keeps the class name of the last one with a component;
        // intents without one leave the result unchanged, and null is returned when nothing
        // started.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            last = next.getComponent() != null ? next.getComponent().getClassName() : last;
        }
        return last;
    }

    @Test
    public void switchesKeepTheirSettingsAndAct() throws Exception {
        MainActivity main = StandIn.startMain();
        main.findViewById(R.id.mainactivity_btn_info_layout).performClick();
        Activity more = Robolectric.buildActivity(SubmenuNavigationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(more, "Einstellungen");
        StandIn.settle(Duration.ofSeconds(1));
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        // on a mobile network only syncing there may fill the offline storage
        GMapActivity map = saveMapArea();
        // With the starting settings the save stops with the connection message and starts no
        // screen.
        assertEquals(map.getString(R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_),
                ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted(map));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // Records each switch's state before it is tapped, so the second screen can be checked for
        // the inverted value.
        boolean[] was = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            was[i] = toggle(settings, SWITCHES[i]).isChecked();
            tap(settings, SWITCHES[i]);
        }
        StandIn.settle(Duration.ofSeconds(1));

        // A new screen from the same intent reads the stored values back.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(SWITCHES[i], !was[i], toggle(again, SWITCHES[i]).isChecked());
        }

        // in the offline mode a map area can't be saved
        saveMapArea();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Im Offline Modus kann nichts offline gespeichert werden."));
        // online again, syncing on the mobile network lets it be saved
        tap(again, "Offline Modus");
        map = saveMapArea();
        // The save now goes ahead and starts the offline save screen.
        assertEquals(SaveOfflineActivity.class.getName(), lastStarted(map));
    }
}
