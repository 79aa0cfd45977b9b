/*
 * Logs at debug level the URI and whether the put succeeded, for DataMapSync saves.
 */
package com.c.wear;

import android.util.Log;

import com.c.b.TaskResultCallback;

class SaveLogger implements TaskResultCallback<Boolean> {

    final DataMapSync sync;

    SaveLogger(DataMapSync sync) {
        this.sync = sync;
    }

    @Override
    public void onResult(Boolean success) {
        Log.d(getClass().getName(), "save(): " + sync.request.getUri() + " -> " + success);
    }
}
