package com.c.wear;

import android.net.Uri;

import com.app.common.BackgroundTask;
import com.app.common.BackgroundWork;

/**
 * Wraps deleteDataSync for Tasks.execute. The Boolean returned is the delete outcome.
 */
class DeleteDataTask implements BackgroundWork<Boolean> {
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
