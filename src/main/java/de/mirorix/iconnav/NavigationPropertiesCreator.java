/*
 * Parcelable creator for NavigationProperties. createFromParcel and newArray delegate to
 * readProperties and createArray, which call the Parcel constructor and allocate a typed array of
 * the requested size.
 */
package de.mirorix.iconnav;

import android.os.Parcel;
import android.os.Parcelable;

final class NavigationPropertiesCreator implements Parcelable.Creator<NavigationProperties>
{
	@Override
	public NavigationProperties createFromParcel(Parcel source)
	{
		return readProperties(source);
	}

	@Override
	public NavigationProperties[] newArray(int size)
	{
		return createArray(size);
	}

	public NavigationProperties readProperties(Parcel source)
	{
		return new NavigationProperties(source);
	}

	public NavigationProperties[] createArray(int size)
	{
		return new NavigationProperties[size];
	}
}
