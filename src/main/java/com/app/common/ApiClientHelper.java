package com.app.common;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds a Play services client for the APIs a subclass names. A connection counts once the
 * subclass has set it up in onClientConnected; connecting blocks, so it runs off the main thread.
 */
public abstract class ApiClientHelper {

    private final Context context;
    private GoogleApiClient apiClient;
    private ConnectionState state = ConnectionState.DISCONNECTED;

    protected ApiClientHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    protected abstract List<Api<? extends Api.ApiOptions.NotRequiredOptions>> getApis();

    /**
     * Called once connected; false when the set-up failed.
     */
    protected abstract boolean onClientConnected();

    /**
     * Called before the client disconnects.
     */
    protected abstract void onClientDisconnecting();

    protected synchronized GoogleApiClient getApiClient() {
        return apiClient;
    }

    protected synchronized ConnectionState getState() {
        return state;
    }

    /**
     * Connects unless already initialized, waiting at most timeoutMS.
     */
    protected synchronized void connect(long timeoutMS) {
        if (state == ConnectionState.INITIALIZED) {
            return;
        }
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        for (Api<? extends Api.ApiOptions.NotRequiredOptions> api : getApis()) {
            builder.addApi(api);
        }
        apiClient = builder.build();
        ConnectionResult result = apiClient.blockingConnect(timeoutMS, TimeUnit.MILLISECONDS);
        state = result.isSuccess() && onClientConnected() ? ConnectionState.INITIALIZED : ConnectionState.FAILED;
    }

    public synchronized void disconnect() {
        if (apiClient != null && apiClient.isConnected()) {
            onClientDisconnecting();
            apiClient.disconnect();
        }
        state = ConnectionState.DISCONNECTED;
    }
}
