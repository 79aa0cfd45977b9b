/*
 * Holds a titled, ordered list of tour activities and carries it across a Parcel. The parcel
 * constructor reads the title and then the typed list, in the same order writeToParcel writes
 * them.
 */
package de.mirorix.platform;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of tour activities, e.g. "on foot".
 */
public class TourActivityCategory implements Parcelable {

	public static final Parcelable.Creator<TourActivityCategory> CREATOR = new Parcelable.Creator<TourActivityCategory>() {
		@Override
		public TourActivityCategory createFromParcel(final Parcel source) {
			return new TourActivityCategory(source);
		}

		@Override
		public TourActivityCategory[] newArray(final int size) {
			return new TourActivityCategory[size];
		}
	};

	private final String title;
	private final ArrayList<TourActivity> activities;

	/**
	 * @param title the string resource of the title
	 */
	public TourActivityCategory(final int title) {
		// The resource is turned into text once, here; the object keeps only the resulting string.
		this(MyApplication.getStringById(title));
	}

	public TourActivityCategory(final String title) {
		this.title = title;
		this.activities = new ArrayList<TourActivity>();
	}

	TourActivityCategory(final Parcel parcel) {
		title = parcel.readString();
		// Each activity is rebuilt through TourActivity.CREATOR, matching the writeTypedList call
		// in writeToParcel.
		activities = parcel.createTypedArrayList(TourActivity.CREATOR);
	}

	public String getTitle() {
		return title;
	}

	public void add(final TourActivity activity) {
		activities.add(activity);
	}

	/**
	 * Returns the backing list itself, so callers see activities added later and changes they make
	 * reach this object.
	 */
	public List<TourActivity> getActivities() {
		return activities;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(title);
		dest.writeTypedList(activities);
	}
}
