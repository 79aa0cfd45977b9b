// Stand-in for com.google.android.gms.common.api.Status of Google Play services.
package com.google.android.gms.common.api;

/**
 * Codes of zero or below count as success, and a Status is its own Result.
 */
public final class Status implements Result {

    public static final Status RESULT_SUCCESS = new Status(0);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
