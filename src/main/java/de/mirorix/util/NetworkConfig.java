package de.mirorix.util;

import android.content.Context;
import android.net.ConnectivityManager;

import de.mirorix.application.MyApplication;
import de.mirorix.framework.ConnectivityChecker;

/**
 * When the app may use the network.
 */
public class NetworkConfig {

    private static final int CONNECT_TIMEOUT_MILLIS = 15000;

    public static boolean isOnline() {
        return ConnectivityChecker.isConnected(MyApplication.getAppContext());
    }

    /**
     * Cached data is refreshed in the background only over a network that is not metered.
     */
    public static boolean isBackgroundUpdateAllowed() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return isOnline() && !manager.isActiveNetworkMetered();
    }

    /**
     * Whether content may not be loaded now while the user allows mobile networks: only without
     * any connection.
     */
    public static boolean isAlternativeModeBlocked() {
        return !isOnline();
    }

    /**
     * Whether content may not be loaded now while the user allows Wi-Fi only: without a
     * connection or over a metered one.
     */
    public static boolean isDefaultModeBlocked() {
        return !isBackgroundUpdateAllowed();
    }

    public static int getConnectTimeout() {
        return CONNECT_TIMEOUT_MILLIS;
    }
}
