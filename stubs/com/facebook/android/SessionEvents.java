// Stands in for SessionEvents of the old Facebook Android SDK samples.
package com.facebook.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners how a sign-in ended.
 */
public final class SessionEvents {

    private static final List<AuthListener> listeners = new CopyOnWriteArrayList<AuthListener>();

    private SessionEvents() {
    }

    public static void a(AuthListener listener) {
        listeners.add(listener);
    }

    public static void b(AuthListener listener) {
        listeners.remove(listener);
    }

    public static void a() {
        for (AuthListener listener : listeners) {
            listener.a();
        }
    }

    public static void a(String error) {
        for (AuthListener listener : listeners) {
            listener.a(error);
        }
    }
}
