package de.mirorix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Writes to the Android log with the calling class's simple name as the tag.
 */
public class Logger {

    /**
     * Whether verbose and debug messages are written; true until init finds a release build.
     */
    private static boolean debugEnabled = true;

    public static void init(Context context) {
        debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void verbose(Class<?> source, String message) {
        if (debugEnabled) {
            Log.v(source.getSimpleName(), message);
        }
    }

    public static void debug(Class<?> source, String message) {
        if (debugEnabled) {
            Log.d(source.getSimpleName(), message);
        }
    }

    public static void info(Class<?> source, String message) {
        Log.i(source.getSimpleName(), message);
    }

    public static void warn(Class<?> source, String message) {
        Log.w(source.getSimpleName(), message);
    }

    public static void error(Class<?> source, String message) {
        Log.e(source.getSimpleName(), message);
    }
}
