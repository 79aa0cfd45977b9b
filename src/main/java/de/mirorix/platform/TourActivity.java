package de.mirorix.platform;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import de.mirorix.application.MyApplication;
import de.mirorix.objects.SpeedDefinition;
import de.mirorix.routing.WayType;

/**
 * An activity a tour is planned or recorded for, e.g. hiking: its id on the server, its name, its
 * icon and its speeds.
 */
public class TourActivity implements Parcelable {

	public static final Parcelable.Creator<TourActivity> CREATOR = new TourActivityCreator();

	private final String id;
	private final String name;
	private final String iconName;
	private final SpeedDefinition speedDefinition;

	/**
	 * @param name the string resource of the name
	 * @param iconName the name of the drawable of the icon
	 */
	public TourActivity(final String id, final int name, final String iconName, final SpeedDefinition speedDefinition) {
		this(id, MyApplication.getStringById(name), iconName, speedDefinition);
	}

	public TourActivity(final String id, final String name, final String iconName, final SpeedDefinition speedDefinition) {
		this.id = id;
		this.name = name;
		this.iconName = iconName;
		this.speedDefinition = speedDefinition;
	}

	TourActivity(final Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		iconName = parcel.readString();
		speedDefinition = parcel.readParcelable(SpeedDefinition.class.getClassLoader());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconName() {
		return iconName;
	}

	/**
	 * The icon, or null when the app has no drawable of that name.
	 */
	public Drawable getIcon() {
		final Context context = MyApplication.getAppContext();
		final int resId = iconName != null ? context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()) : 0;
		return resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
	}

	public SpeedDefinition getSpeedDefinition() {
		return speedDefinition;
	}

	/**
	 * Every activity is routed on the way network until the user chooses otherwise.
	 */
	public WayType getDefaultWayType() {
		return WayType.WayNetwork;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(iconName);
		dest.writeParcelable(speedDefinition, flags);
	}
}
