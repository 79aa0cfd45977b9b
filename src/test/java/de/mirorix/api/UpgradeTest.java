package de.mirorix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.MainActivity;
import de.mirorix.activities.SplashScreenActivity;
import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.LoginData;
import de.mirorix.community.CommunityManager;
import de.mirorix.community.CommunityProfileActivity;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.BasketType;
import de.mirorix.standin.StandInServer;
import de.mirorix.tracking.TrackingTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/**
 * After an app update the compatibility service runs the upgrade steps, which bring the old
 * favourites onto the Merkzettel and the old tracks into own objects, and marks each done.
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

    /**
     * Starts the app after an update: the splash leads to the main screen, which starts the
     * conversion; the service runs as the system runs it.
     */
    private void upgrade() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // an older version has run before, with the permissions granted
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("new_install", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        while (!"com.example.intent.action.APPLY_CONVERSION".equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(CompatibilityService.class, intent).create().startCommand(0, 1);
        StandIn.settle(Duration.ofSeconds(5));
    }

    /**
     * A GPX track that an older version recorded.
     */
    private static File oldTrack(String name, String content) throws Exception {
        File gpx = new File(RuntimeEnvironment.getApplication().getDir("tracks", Context.MODE_PRIVATE), name);
        Files.write(gpx.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return gpx;
    }

    private static final String GPX = "<gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>Abendrunde</name><trkseg>"
            + "<trkpt lat=\"49.500\" lon=\"6.550\"></trkpt><trkpt lat=\"49.501\" lon=\"6.551\"></trkpt>"
            + "</trkseg></trk></gpx>";

    @Test
    public void upgradeStepsConvertTheOldDataAndAreMarkedDone() throws Exception {
        // what an older version left: its favourites file, a recorded GPX track and one that can't be read
        Context context = RuntimeEnvironment.getApplication();
        Files.write(new File(context.getFilesDir(), "favorites").toPath(), "[\"t1\",\"p1\"]".getBytes(StandardCharsets.UTF_8));
        File gpx = oldTrack("abendrunde.gpx", GPX);
        oldTrack("kaputt.gpx", "kein GPX");

        upgrade();
        AppConfig2.ConversionState state = AppConfig2.getConversionState();
        assertTrue(state.isFavoritesConverted());
        assertTrue(state.isPlannedToursConverted());
        assertTrue(state.isTracksConverted());
        assertTrue(state.isTracksReImported());

        // the favourites are on the Merkzettel, the track is an own object with its GPX file
        assertEquals(new HashSet<>(Arrays.asList("t1", "p1")),
                new HashSet<>(Arrays.asList(ApiProvider.getInstance(context).getListIds(new String[] {BasketType.MEMOS.getId()}))));
        assertFalse(gpx.exists());
        File[] tours = context.getFilesDir().listFiles((dir, name) -> name.endsWith(".tour"));
        assertEquals(1, tours.length);
        assertTrue(new File(tours[0], "track.gpx").exists());
        assertTrue(new File(tours[0], "details").exists());

        // listed among the own tours under its name, it opens
        assertTrue(CommunityManager.getInstance().register(new LoginData("olga@example.org", "geheim")));
        assertTrue(CommunityManager.getInstance().login(new LoginData("olga@example.org", "geheim")));
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://community", "Profil");
        CommunityProfileActivity profile = Robolectric.buildActivity(CommunityProfileActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        StandIn.tap(profile, "Meine Touren (0)");
        DetailListTabActivity list = Robolectric.buildActivity(DetailListTabActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(2));

        assertNotNull(StandIn.find(list.getCurrentFragment().getView(), "Meine Tracks"));
        StandIn.tap(list.getCurrentFragment().getView(), "Abendrunde");
        assertEquals(TrackingTabActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheTrackStepsWait() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        upgrade();
        assertTrue(AppConfig2.getConversionState().isFavoritesConverted());
        assertFalse(AppConfig2.getConversionState().isTracksConverted());
        assertFalse(CompatibilityService.shouldSkipConversion(RuntimeEnvironment.getApplication(), true));
        assertTrue(CompatibilityService.shouldSkipConversion(RuntimeEnvironment.getApplication(), false));

        // online again, but the server can't be reached: an old track waits for the next start
        File gpx = oldTrack("abendrunde.gpx", GPX);
        shadowOf(manager).setActiveNetworkInfo(network);
        server.stop();
        upgrade();
        assertFalse(AppConfig2.getConversionState().isTracksConverted());
        assertTrue(gpx.exists());
    }
}
