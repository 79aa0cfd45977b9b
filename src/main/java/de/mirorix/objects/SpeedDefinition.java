/*
 * Speed limits for a Parcelable that Gson also reads, using the JSON keys "min", "max" and
 * "default".
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import de.mirorix.framework.OAModel;

@OAModel
public class SpeedDefinition implements Parcelable {

    @SerializedName(value = "min")
    private float mMinSpeed;

    @SerializedName(value = "max")
    private float mMaxSpeed;

    @SerializedName(value = "default")
    private float mDefaultSpeed;

    public SpeedDefinition(float minSpeed, float maxSpeed, float defaultSpeed) {
        super();

        mMinSpeed = minSpeed;
        mDefaultSpeed = defaultSpeed;
        mMaxSpeed = maxSpeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order min, max, default must match the read order in the parcel constructor, or
     * the values come back in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcelDest, int flags) {
        parcelDest.writeFloat(mMinSpeed);
        parcelDest.writeFloat(mMaxSpeed);
        parcelDest.writeFloat(mDefaultSpeed);
    }

    /**
     * Constructor for building a speed definition from a parcel.
     */
    SpeedDefinition(final Parcel source) {
        mMinSpeed = source.readFloat();
        mMaxSpeed = source.readFloat();
        mDefaultSpeed = source.readFloat();
    }

    /**
     * Static parcelable creator object, needed for {@link android.os.Parcelable}.
     */
    public static final Parcelable.Creator<SpeedDefinition> CREATOR = new SpeedDefinitionCreator();

    /**
     * A minimum of 0 or less, including an absent JSON key that leaves the field at 0, is reported
     * as 1. Example: a stored -2 returns 1. The maximum and default are returned unchanged.
     */
    public float getMinimumSpeed() {
        return (mMinSpeed > 0 ? mMinSpeed : 1);
    }

    public float getMaximumSpeed() {
        return mMaxSpeed;
    }

    public float getDefaultSpeed() {
        return mDefaultSpeed;
    }

}
