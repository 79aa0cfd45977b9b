package com.common.delay;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public class DelayedExecutor {

    public static void schedule(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
