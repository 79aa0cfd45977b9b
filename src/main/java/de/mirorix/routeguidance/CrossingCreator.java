/*
 * Lets Android rebuild Crossing objects from a Parcel by handing the parcel to Crossing's Parcel
 * constructor, and create typed Crossing arrays of a given size.
 */
package de.mirorix.routeguidance;

import android.os.Parcel;
import android.os.Parcelable;

class CrossingCreator implements Parcelable.Creator<Crossing> {

	@Override
	public Crossing createFromParcel(final Parcel source) {
		return new Crossing(source);
	}

	@Override
	public Crossing[] newArray(final int size) {
		return new Crossing[size];
	}
}
