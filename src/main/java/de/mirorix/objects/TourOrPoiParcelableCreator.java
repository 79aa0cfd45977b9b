/*
 * Recreates TourOrPoiParcelable objects from a Parcel by delegating to their constructor, and
 * allocates arrays of them for Android's Parcelable machinery.
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class TourOrPoiParcelableCreator implements Parcelable.Creator<TourOrPoiParcelable> {

    public TourOrPoiParcelable createFromParcel(Parcel in) {
        return new TourOrPoiParcelable(in);
    }

    public TourOrPoiParcelable[] newArray(int size) {
        return new TourOrPoiParcelable[size];
    }

}
