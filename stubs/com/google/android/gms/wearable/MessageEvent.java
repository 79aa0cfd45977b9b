// Stand-in for com.google.android.gms.wearable.MessageEvent of Google Play services wearable.
package com.google.android.gms.wearable;

/**
 * Has no request id, unlike the library's event.
 */
public class MessageEvent {

    private final String sourceNodeId;
    private final String path;
    private final byte[] data;

    MessageEvent(String sourceNodeId, String path, byte[] data) {
        this.sourceNodeId = sourceNodeId;
        this.path = path;
        this.data = data;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
