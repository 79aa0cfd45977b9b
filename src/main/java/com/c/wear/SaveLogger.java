package com.c.wear;

import android.util.Log;

import com.c.b.i;

class SaveLogger implements i<Boolean> {

    final DataMapSync sync;

    SaveLogger(DataMapSync sync) {
        this.sync = sync;
    }

    @Override
    public void a(Boolean success) {
        // Reads the URI through the sync when the callback fires and logs it with the outcome.
        Log.d(getClass().getName(), "save(): " + sync.request.getUri() + " -> " + success);
    }
}
