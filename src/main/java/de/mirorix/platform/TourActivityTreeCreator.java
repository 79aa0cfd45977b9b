package de.mirorix.platform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for a tour activity tree.
 *
 */
final class TourActivityTreeCreator implements Parcelable.Creator<TourActivityTree> {

	TourActivityTreeCreator() {
		super();
	}

	/**
	 * Reading is left to the TourActivityTree parcel constructor, so the read order is defined
	 * there and must match what TourActivityTree writes.
	 */
	@Override
	public TourActivityTree createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	/**
	 * Read the tour activity tree from the parcel.
	 *
	 * @param parcel
	 *            The parcel
	 * @return The read tree
	 */
	public TourActivityTree readFromParcel(final Parcel parcel) {
		return new TourActivityTree(parcel);
	}

	/**
	 * All entries start as null until the caller fills them.
	 */
	@Override
	public TourActivityTree[] newArray(final int size) {
		return newTourActivityTreeArray(size);
	}

	/**
	 * Creates a array of tour activity trees.
	 *
	 * @param size
	 *            The size of the array to create
	 * @return The new array
	 */
	public TourActivityTree[] newTourActivityTreeArray(final int size) {
		return new TourActivityTree[size];
	}

}
