// Stand-in for com.google.android.gms.wearable.DataItem of Google Play services wearable.
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Unlike the library's item, carries no assets.
 */
public class DataItem {

    private final Uri uri;
    private final byte[] data;

    DataItem(Uri uri, byte[] data) {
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
