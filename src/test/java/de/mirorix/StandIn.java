package de.mirorix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentResolver;
import android.content.IContentService;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import de.mirorix.activities.MainActivity;
import de.mirorix.activities.SplashScreenActivity;
import de.mirorix.api.ApiClient;
import de.mirorix.api.ApiConnector;
import de.mirorix.api.ApiProvider;
import de.mirorix.api.CompatibilityService;
import de.mirorix.media.MediaPlayerService;
import de.mirorix.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/**
 * The app's server as the tests and the start see it: the stand-in on a free loopback port, with
 * the app's setting pointed at it, and the services that the screens bind.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = StandInServer.start(0);
        // the clients are made once a process and keep the first test's application and lists
        for (Class<?> client : new Class<?>[]{ApiClient.class, ApiConnector.class, ApiProvider.class}) {
            ReflectionHelpers.setStaticField(client, "instance", null);
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("terms_base_url", server.getBaseUrl())
                .putString("server_base_url", server.getBaseUrl())
                .putString("nominatim_base_url", server.getBaseUrl() + "nominatim/")
                .putString("google_geocoding_url", server.getBaseUrl() + "maps/api/geocode/json")
                .putString("twitter_base_url", server.getBaseUrl() + "twitter/").commit();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CompatibilityService.class),
                new ComponentName(app, CompatibilityService.class),
                Robolectric.buildService(CompatibilityService.class).create().get().onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MediaPlayerService.class),
                new ComponentName(app, MediaPlayerService.class),
                Robolectric.buildService(MediaPlayerService.class).create().get().onBind(new Intent()));
        // the sync service that SyncIndicator observes; Robolectric has none
        ReflectionHelpers.setStaticField(ContentResolver.class, "sContentService", new IContentService.Default());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        return server;
    }

    /**
     * The splash leads to the main screen, whose start stores the tour tree and its activities.
     */
    public static MainActivity startMain() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle(Duration.ofSeconds(2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        settle(Duration.ofSeconds(2));
        return main;
    }

    /**
     * Lets background work finish and the main thread run what it posted, for up to the time given.
     */
    public static void settle(Duration time) throws InterruptedException {
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The first view below the given one that shows exactly the text; null when none does.
     */
    public static View find(View view, String text) {
        return find(view, TextView.class, text);
    }

    /**
     * The first view of the type below the given one that shows exactly the text, as its text or
     * its hint; with no text, the first of the type. Null when none does.
     */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || view instanceof TextView
                && (text.contentEquals(((TextView) view).getText()) || text.equals(String.valueOf(((TextView) view).getHint()))))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps what shows the text on the screen, as a user does: the clickable view that holds it.
     */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Taps what shows the text below the given view: the clickable view that holds it.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
