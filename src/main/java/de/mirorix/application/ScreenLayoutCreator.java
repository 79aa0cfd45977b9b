/*
 * Recreates ScreenLayout objects from a Parcel: createFromParcel and newArray forward to helpers
 * that call the Parcel constructor or allocate an array whose entries start as null.
 */
package de.mirorix.application;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenLayoutCreator implements Parcelable.Creator<ScreenLayout> {

	public ScreenLayout createFromParcel(Parcel parcel) { return createScreenLayout(parcel); }

	public ScreenLayout[] newArray(int count) { return newScreenLayoutArray(count); }

	public ScreenLayout createScreenLayout(Parcel parcel) { return new ScreenLayout(parcel); }

	public ScreenLayout[] newScreenLayoutArray(int count) { return new ScreenLayout[count]; }
}
