package de.mirorix.platform;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.objects.Property;

/**
 * What the server knows about one tour activity: the activity, its difficulties and the
 * properties a tour of it can have.
 */
public class ActivityData implements Parcelable {

	public static final Parcelable.Creator<ActivityData> CREATOR = new Parcelable.Creator<ActivityData>() {
		@Override
		public ActivityData createFromParcel(final Parcel source) {
			return new ActivityData(source);
		}

		@Override
		public ActivityData[] newArray(final int size) {
			return new ActivityData[size];
		}
	};

	private final TourActivity activity;
	private final Property difficultyTree;
	private final Property propertyTree;

	public ActivityData(final TourActivity activity, final Property difficultyTree, final Property propertyTree) {
		this.activity = activity;
		this.difficultyTree = difficultyTree;
		this.propertyTree = propertyTree;
	}

	ActivityData(final Parcel parcel) {
		activity = parcel.readParcelable(TourActivity.class.getClassLoader());
		difficultyTree = parcel.readParcelable(Property.class.getClassLoader());
		propertyTree = parcel.readParcelable(Property.class.getClassLoader());
	}

	public String getId() {
		return activity.getId();
	}

	public TourActivity getActivity() {
		return activity;
	}

	/**
	 * Groups of difficulties, each with the difficulties to choose from; may be null.
	 */
	public Property getDifficultyTree() {
		return difficultyTree;
	}

	public Property getPropertyTree() {
		return propertyTree;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(activity, flags);
		dest.writeParcelable(difficultyTree, flags);
		dest.writeParcelable(propertyTree, flags);
	}
}
