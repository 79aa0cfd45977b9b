/*
 * Bundles the profile being edited with the sports tree and the qualifications property that give
 * names to its entries, so all three reach the profile screen in one Parcelable. The fields are
 * final and set once, either by the package constructor or by reading a parcel in the same order
 * writeToParcel writes them.
 */
package de.mirorix.community;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.objects.Property;
import de.mirorix.platform.TourActivityTree;

/**
 * What the profile screen shows: the profile, and the trees that name its sports and
 * qualifications.
 */
public class CommunityBundles implements Parcelable
{

	private final EditProfile		profile;
	private final TourActivityTree	sports;
	private final Property			qualifications;

	public static final Parcelable.Creator<CommunityBundles>	CREATOR	= new CommunityBundlesCreator();

	CommunityBundles(EditProfile profile, TourActivityTree sports, Property qualifications)
	{
		this.profile = profile;
		this.sports = sports;
		this.qualifications = qualifications;
	}

	/**
	 * Read order must match writeToParcel.
	 */
	CommunityBundles(Parcel in)
	{
		// Each field is read with its own class's loader, so the nested Parcelable types can be
		// found when the parcel is rebuilt.
		profile = in.readParcelable(EditProfile.class.getClassLoader());
		sports = in.readParcelable(TourActivityTree.class.getClassLoader());
		qualifications = in.readParcelable(Property.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(profile, flags);
		dest.writeParcelable(sports, flags);
		dest.writeParcelable(qualifications, flags);
	}

	public EditProfile getProfile()
	{
		return profile;
	}

	public TourActivityTree getSports()
	{
		return sports;
	}

	public Property getQualifications()
	{
		return qualifications;
	}
}
