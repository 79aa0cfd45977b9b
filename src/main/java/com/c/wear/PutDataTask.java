/*
 * Adapts WearDataClient.putDataSync to BackgroundWork for BackgroundExecutor. The Boolean is true
 * only when the client reached INITIALIZED and the put reported success.
 */
package com.c.wear;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;
import com.google.android.gms.wearable.PutDataRequest;

class PutDataTask implements BackgroundWork<Void, Void, Boolean> {

    final WearDataClient client;
    final PutDataRequest request;

    PutDataTask(WearDataClient client, PutDataRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Boolean run(BackgroundTask<Void, Void, Boolean> task) {
        return client.putDataSync(request);
    }
}
