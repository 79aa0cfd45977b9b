// Stand-in for com.google.android.gms.wearable.MessageApi of Google Play services wearable.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * A message sent to a node reaches the message listeners registered on this device.
 */
public class MessageApi {

    private final List<MessageListener> listeners = new ArrayList<>();

    MessageApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    /**
     * Unlike the library, which delivers to the named remote node, every listener on this device
     * gets the message here at once, on the calling thread, with the node id as its source.
     */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        List<MessageListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (MessageListener listener : current) {
            listener.onMessageReceived(new MessageEvent(nodeId, path, data));
        }
        return new PendingResult<>(new SendMessageResult());
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final class SendMessageResult implements Result {

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    }
}
