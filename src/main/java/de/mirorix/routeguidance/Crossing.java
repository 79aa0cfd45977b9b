/*
 * A parcelable crossing with a degree and x, y and z coordinates. The parcel constructor and
 * writeToParcel must keep the same field order: degree, x, y, z.
 */
package de.mirorix.routeguidance;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.framework.OAModel;

@OAModel
public class Crossing implements Parcelable {

	public static final Parcelable.Creator<Crossing> CREATOR = new CrossingCreator();
	private int degree;
	private double x;
	private double y;
	private double z;

	Crossing(final Parcel source) {
		this.degree = source.readInt();
		this.x = source.readDouble();
		this.y = source.readDouble();
		this.z = source.readDouble();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(this.degree);
		dest.writeDouble(this.x);
		dest.writeDouble(this.y);
		dest.writeDouble(this.z);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * x becomes the longitude and y the latitude; degree and z are not carried into the location.
	 */
	public Location getLocation() {
		final Location l = new Location("CROSSING");
		l.setLatitude(this.y);
		l.setLongitude(this.x);
		return l;
	}

}
