// Stand-in for com.google.android.gms.wearable.PutDataRequest of Google Play services wearable.
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Unlike the library's request, has no assets or urgent flag.
 */
public class PutDataRequest {

    private final Uri uri;
    private final byte[] data;

    PutDataRequest(Uri uri, byte[] data) {
        this.uri = uri;
        this.data = data;
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }
}
