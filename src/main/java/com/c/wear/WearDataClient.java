/*
 * Manages a Google Play services connection for Wearable, forwards incoming messages and data
 * events to registered listeners, and performs blocking data-item puts and deletes. Each sync call
 * sets inFlight through connect, sends one request, then clears the flag, and disconnecting waits
 * on that flag before removing this client as a listener. putData and deleteData wrap the sync
 * calls in tasks for BackgroundExecutor and pass the Boolean result to a callback.
 */
package com.c.wear;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.app.common.ApiClientHelper;
import com.app.common.ConnectionState;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.c.b.BackgroundExecutor;
import com.c.b.TaskResultCallback;

import java.util.ArrayList;
import java.util.List;

public class WearDataClient
        extends ApiClientHelper
        implements
        DataApi.DataListener,
        MessageApi.MessageListener {

    private List<MessageApi.MessageListener> messageListeners = new ArrayList<>();
    private List<DataApi.DataListener> dataListeners = new ArrayList<>();


    /**
     * True from connect until the sync put or delete that called it returns, and read by
     * onClientDisconnecting to delay listener removal.
     */
    private boolean inFlight = false;

    /**
     * Both accessors are synchronized, so writes from request threads and reads during disconnect
     * go through one lock.
     */
    private synchronized boolean isInFlight() {
        return inFlight;
    }

    private synchronized void setInFlight(boolean inFlight) {
        this.inFlight = inFlight;
    }

    public WearDataClient(Context context) {
        super(context);
    }

    @Override
    protected boolean onClientConnected() {

        // Each await blocks until registration completes, and the result is true only if both the
        // message listener and the data listener were added.
        Status messageListenerStatus = Wearable.MessageApi.addListener(getApiClient(), this).await();
        Status dataListenerStatus = Wearable.DataApi.addListener(getApiClient(), this).await();

        return messageListenerStatus.isSuccess() && dataListenerStatus.isSuccess();
    }

    @Override
    protected void onClientDisconnecting() {
        // give a pending request up to 1.5 s to finish before the listeners are removed
        int timeWaited = 0;
        // Polls every 100 ms, and an interrupt ends the wait early. The listeners are removed
        // either way.
        while (isInFlight()) {
            try {
                Thread.sleep(100);
                timeWaited += 100;
                if (timeWaited >= 1500) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        Wearable.MessageApi.removeListener(getApiClient(), this).await();
        Wearable.DataApi.removeListener(getApiClient(), this).await();
    }

    @Override
    protected List<Api<? extends Api.ApiOptions.NotRequiredOptions>> getApis() {
        List<Api<? extends Api.ApiOptions.NotRequiredOptions>> apis = new ArrayList<>();
        apis.add(Wearable.API);
        return apis;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Null entries are skipped, and each listener gets the same event object in list order.
        for (MessageApi.MessageListener listener : messageListeners) {
            if (listener != null) {
                listener.onMessageReceived(messageEvent);
            }
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataApi.DataListener listener : dataListeners) {
            if (listener != null) {
                listener.onDataChanged(dataEvents);
            }
        }
    }

    public void addMessageListener(MessageApi.MessageListener listener) {
        // Duplicates are ignored here. addDataListener does not check, so a data listener added
        // twice is called twice per event.
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(MessageApi.MessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addDataListener(DataApi.DataListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(DataApi.DataListener listener) {
        dataListeners.remove(listener);
    }

    @Override
    protected void connect(long timeoutMS) {
        // The flag is set before connecting so that a disconnect starting meanwhile still waits
        // for the request that follows.
        setInFlight(true);
        super.connect(timeoutMS);
    }

    public boolean putDataSync(PutDataRequest request) {
        // The awaits below block, so calls on the main looper's thread are rejected with a
        // RuntimeException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("method can not be called from main thread");
        }

        connect(1500);
        // Because && short-circuits, no put is sent and the result is false when the client is not
        // INITIALIZED after the 1500 ms connect.
        boolean success = getState() == ConnectionState.INITIALIZED &&
                Wearable.DataApi.putDataItem(getApiClient(), request).await().getStatus().isSuccess();
        // Cleared whether or not the put succeeded, which lets a waiting disconnect proceed.
        setInFlight(false);
        return success;
    }

    public void putData(PutDataRequest request, TaskResultCallback<Boolean> callback) {
        BackgroundExecutor.executeAsync(new PutDataTask(this, request), callback);
    }

    public boolean deleteDataSync(final Uri uri) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("method can not be called from main thread");
        }

        connect(1500);
        // Uses the same INITIALIZED gate as putDataSync, here guarding deleteDataItems for the
        // URI.
        boolean success = getState() == ConnectionState.INITIALIZED &&
                Wearable.DataApi.deleteDataItems(getApiClient(), uri).await().getStatus().isSuccess();
        setInFlight(false);
        return success;
    }

    public void deleteData(final Uri uri, TaskResultCallback<Boolean> callback) {
        BackgroundExecutor.executeAsync(new DeleteDataTask(this, uri), callback);
    }
}
