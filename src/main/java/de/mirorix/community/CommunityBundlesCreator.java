/*
 * Builds CommunityBundles instances for Android parceling. createFromParcel hands the Parcel to
 * createBundles, which reads it through the CommunityBundles(Parcel) constructor. newArray hands
 * the size to createBundlesArray, which returns an empty typed array.
 */
package de.mirorix.community;

import android.os.Parcel;
import android.os.Parcelable;

final class CommunityBundlesCreator implements Parcelable.Creator<CommunityBundles>
{

	@Override
	public CommunityBundles createFromParcel(Parcel source)
	{
		return createBundles(source);
	}

	@Override
	public CommunityBundles[] newArray(int size)
	{
		return createBundlesArray(size);
	}

	public CommunityBundles createBundles(Parcel in)
	{
		return new CommunityBundles(in);
	}

	public CommunityBundles[] createBundlesArray(int size)
	{
		return new CommunityBundles[size];
	}

}
