// Stand-in for com.google.android.gms.wearable.DataMap of Google Play services wearable.
package com.google.android.gms.wearable;

import android.os.Bundle;
import android.os.Parcel;

/**
 * The entries of a data item; they travel as the bytes of a parcelled bundle.
 */
public class DataMap {

    private final Bundle entries = new Bundle();

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap dataMap = new DataMap();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            dataMap.entries.readFromParcel(parcel);
            return dataMap;
        } finally {
            parcel.recycle();
        }
    }

    public void putString(String key, String value) {
        entries.putString(key, value);
    }

    public String getString(String key) {
        return entries.getString(key);
    }

    byte[] toByteArray() {
        Parcel parcel = Parcel.obtain();
        try {
            entries.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
