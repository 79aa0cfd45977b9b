// Stand-in for com.google.android.gms.wearable.DataApi of Google Play services wearable.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the data items of this device by URI. Putting an item tells every listener of the change,
 * deleting items tells them of each deletion.
 */
public class DataApi {

    private final Map<Uri, DataItem> items = new LinkedHashMap<>();
    private final List<DataListener> listeners = new ArrayList<>();

    DataApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    /**
     * Unlike the library, which syncs asynchronously, listeners are called here on the calling
     * thread before this returns, and the item stays on this device.
     */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataItem item = new DataItem(request.getUri(), request.getData());
        synchronized (items) {
            items.put(item.getUri(), item);
        }
        dispatch(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item)));
        return new PendingResult<>(new DataItemResult());
    }

    /**
     * Deletes the item of the URI and the items below it.
     */
    public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
        List<DataEvent> events = new ArrayList<>();
        synchronized (items) {
            Iterator<DataItem> iterator = items.values().iterator();
            while (iterator.hasNext()) {
                DataItem item = iterator.next();
                if (item.getUri().equals(uri) || item.getUri().toString().startsWith(uri + "/")) {
                    iterator.remove();
                    events.add(new DataEvent(DataEvent.TYPE_DELETED, item));
                }
            }
        }
        if (!events.isEmpty()) {
            dispatch(events);
        }
        return new PendingResult<>(new DeleteDataItemsResult());
    }

    private void dispatch(List<DataEvent> events) {
        List<DataListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (DataListener listener : current) {
            listener.onDataChanged(new DataEventBuffer(events));
        }
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    /**
     * Lacks the library's getDataItem; only a success status is carried.
     */
    public static final class DataItemResult implements Result {

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    }

    /**
     * Lacks the library's getNumDeleted; the status is success even when nothing matched.
     */
    public static final class DeleteDataItemsResult implements Result {

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    }
}
