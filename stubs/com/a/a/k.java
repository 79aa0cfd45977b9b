// Stands in for SessionEvents of the old Facebook Android SDK samples.
package com.a.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners how a sign-in ended.
 */
public final class k {

    private static final List<l> listeners = new CopyOnWriteArrayList<l>();

    private k() {
    }

    public static void a(l listener) {
        listeners.add(listener);
    }

    public static void b(l listener) {
        listeners.remove(listener);
    }

    public static void a() {
        for (l listener : listeners) {
            listener.a();
        }
    }

    public static void a(String error) {
        for (l listener : listeners) {
            listener.a(error);
        }
    }
}
