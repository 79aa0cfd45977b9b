package de.mirorix.util;

import android.app.Activity;
import android.content.Intent;

import de.mirorix.framework.ActionEvent;

import java.lang.ref.WeakReference;

/**
 * Looks first at the answers to the main screen's dialogs. A fresh main screen registers at its
 * start; while it lives, an answer that reaches an older main screen below it (a dialog left open
 * there, e.g. before the app was reopened from a notification) is dropped, since the new screen
 * asks again.
 */
public final class DialogResultHandler {

    private static WeakReference<Activity> registered;

    private DialogResultHandler() {
    }

    public static void register(Activity activity) {
        registered = new WeakReference<>(activity);
    }

    /**
     * @return true if the answer was handled here, i.e. dropped
     */
    public static boolean handleResult(Activity activity, int dialogCode, ActionEvent action, Intent extras) {
        Activity current = registered != null ? registered.get() : null;
        boolean stale = current != null && current != activity && !current.isDestroyed();
        if (stale) {
            Logger.debug(DialogResultHandler.class, "dropped answer " + action + " to dialog " + dialogCode);
        }
        return stale;
    }
}
