/*
 * Unparcels Ooi instances via their Parcel constructor and creates null-filled Ooi arrays of the
 * requested size.
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class OoiCreator implements Parcelable.Creator<Ooi> {

    public Ooi createFromParcel(Parcel in) {
        return new Ooi(in);
    }

    public Ooi[] newArray(int size) {
        return new Ooi[size];
    }

}
