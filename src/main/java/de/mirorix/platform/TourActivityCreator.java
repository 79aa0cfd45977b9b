package de.mirorix.platform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for a tour activity.
 *
 */
final class TourActivityCreator implements Parcelable.Creator<TourActivity> {

	TourActivityCreator() {
		super();
	}

	/**
	 * Reading is left to the TourActivity parcel constructor, so the read order is defined there
	 * and must match what TourActivity writes.
	 */
	@Override
	public TourActivity createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	/**
	 * Read the tour activity from the parcel.
	 *
	 * @param parcel
	 *            The parcel
	 * @return The read activity
	 */
	public TourActivity readFromParcel(final Parcel parcel) {
		return new TourActivity(parcel);
	}

	/**
	 * All entries start as null until the caller fills them.
	 */
	@Override
	public TourActivity[] newArray(final int size) {
		return newTourActivityArray(size);
	}

	/**
	 * Creates a array of tour activities.
	 *
	 * @param size
	 *            The size of the array to create
	 * @return The new array
	 */
	public TourActivity[] newTourActivityArray(final int size) {
		return new TourActivity[size];
	}

}
