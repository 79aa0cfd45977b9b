/*
 * Adapts WearDataClient.deleteDataSync to BackgroundWork so BackgroundExecutor can run it, and its
 * Boolean result reports whether the delete succeeded.
 */
package com.c.wear;

import android.net.Uri;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;

class DeleteDataTask implements BackgroundWork<Void, Void, Boolean> {
    final WearDataClient client;
    final Uri uri;

    DeleteDataTask(WearDataClient client, Uri uri) {
        this.client = client;
        this.uri = uri;
    }

    @Override
    public Boolean run(BackgroundTask<Void, Void, Boolean> task) {
        return client.deleteDataSync(uri);
    }
}
