package de.mirorix.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

public class ScreenHelper {

    /**
     * Keeps the screen in portrait, as drawings that follow the compass heading need.
     */
    public static void configure(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Lets the activity follow the device orientation again after the delay.
     */
    public static void resetOrientationDelayed(final Activity activity, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }, delayMillis);
    }
}
