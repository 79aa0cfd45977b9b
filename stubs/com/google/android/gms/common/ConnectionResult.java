// Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services.
package com.google.android.gms.common;

/**
 * Success means the error code equals SUCCESS, which is 0.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
