package de.mirorix.util;

import android.app.Activity;
import android.os.StrictMode;

/**
 * In debug builds: logs disk and network access on the main thread and leaked resources.
 */
public class DebugSetup {

    public DebugSetup(Activity activity) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        Logger.debug(DebugSetup.class, "strict mode on for " + activity.getClass().getSimpleName());
    }
}
