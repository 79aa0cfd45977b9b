package com.c.wear;

import android.util.Log;

import com.c.b.i;

class DeleteLogger implements i<Boolean> {

    final DataMapSync sync;

    DeleteLogger(DataMapSync sync) {
        this.sync = sync;
    }

    @Override
    public void a(Boolean success) {
        // Reads the URI through the sync when the callback fires and logs it with the delete
        // outcome.
        Log.d(getClass().getName(), "delete(): " + sync.request.getUri() + " -> " + success);
    }
}
