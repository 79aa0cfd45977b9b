/*
 * Logs at debug level the URI and the Boolean result of a DataMapSync delete.
 */
package com.c.wear;

import android.util.Log;

import com.c.b.TaskResultCallback;

class DeleteLogger implements TaskResultCallback<Boolean> {

    final DataMapSync sync;

    DeleteLogger(DataMapSync sync) {
        this.sync = sync;
    }

    @Override
    public void onResult(Boolean success) {
        Log.d(getClass().getName(), "delete(): " + sync.request.getUri() + " -> " + success);
    }
}
