// Stand-in for com.google.android.gms.common.api.PendingResult of Google Play services.
package com.google.android.gms.common.api;

/**
 * On this device every call completes at once, so await returns the result.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
