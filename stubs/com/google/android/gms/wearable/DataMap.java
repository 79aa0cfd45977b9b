// Stand-in for com.google.android.gms.wearable.DataMap of Google Play services wearable.
package com.google.android.gms.wearable;

import android.os.Bundle;
import android.os.Parcel;

/**
 * The entries of a data item; they travel as the bytes of a parcelled bundle.
 */
public class DataMap {

    private final Bundle entries = new Bundle();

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
