/*
 * Wraps one data-item path. Callers fill the map from getDataMap, then save or delete it
 * asynchronously through WearDataClient, and SaveLogger or DeleteLogger logs the outcome.
 */
package com.c.wear;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

public class DataMapSync {

    private WearDataClient client;
    /**
     * Package-private so the loggers can read its URI.
     */
    PutDataMapRequest request;

    public DataMapSync(WearDataClient client, String path) {
        this.client = client;
        request = PutDataMapRequest.create(path);
    }

    public void save() {
        client.putData(request.asPutDataRequest(), new SaveLogger(this));
    }

    public void delete() {
        client.deleteData(request.getUri(), new DeleteLogger(this));
    }

    public DataMap getDataMap() {
        return request.getDataMap();
    }
}
