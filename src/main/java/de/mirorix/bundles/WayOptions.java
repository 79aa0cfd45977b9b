/*
 * Keeps one activity's speed, routing mode and an option flag, starting from values saved in
 * AppConfig2 and falling back to the activity's defaults. Each setter writes its new value through
 * to AppConfig2 immediately, while the copy constructor and the Parcel constructor restore values
 * without saving them. differsFrom and differsOnlyInFlag compare two instances, for example an
 * edited copy against the original, and resetToDefaults restores and saves the activity defaults.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.application.AppConfig2;
import de.mirorix.objects.SpeedDefinition;
import de.mirorix.platform.TourActivity;
import de.mirorix.routing.WayType;

/**
 * Retains persistent speed and routing mode settings for an activity.
 */
public class WayOptions implements Parcelable {
    /**
     * Key under which speed and routing mode are saved in AppConfig2.
     */
    private String activityId;
    /**
     * Raw stored value; getSpeed substitutes the definition's default when it is 0 or less.
     */
    private float speed;
    private WayType routingMode;
    /**
     * The activity's default way type, kept so that resetToDefaults can restore it.
     */
    private WayType fallbackRoutingMode;
    private SpeedDefinition speedDefinition;
    /**
     * Saved through AppConfig2 without the activity id, unlike speed and routing mode.
     */
    private boolean optionFlag;

    /**
     * Initializes the WayOptions for an activity given.
     *
     * @param p_activity          the activity to load the options for
     * @param p_initialOptionFlag the initial value of the option flag
     */
    public WayOptions(TourActivity p_activity, boolean p_initialOptionFlag) {
        this.activityId = p_activity.getId();
        speedDefinition = p_activity.getSpeedDefinition();
        float savedSpeed = AppConfig2.getInstance().getSpeed(activityId);
        // A saved speed of 0 or less counts as unset: with nothing saved and a default of 4.0, the
        // speed becomes 4.0.
        speed = (savedSpeed > 0 ? savedSpeed : speedDefinition.getDefaultSpeed());
        WayType savedRoutingMode = AppConfig2.getInstance().getWayType(activityId);
        // Null means no mode was saved for this activity.
        routingMode = (savedRoutingMode != null ? savedRoutingMode : p_activity.getDefaultWayType());
        fallbackRoutingMode = p_activity.getDefaultWayType();
        optionFlag = p_initialOptionFlag;
    }

    /**
     * Copies the values without writing anything to AppConfig2.
     */
    public WayOptions(WayOptions p_previousValues) {
        activityId = p_previousValues.activityId;
        speed = p_previousValues.speed;
        speedDefinition = p_previousValues.speedDefinition;
        routingMode = p_previousValues.routingMode;
        fallbackRoutingMode = p_previousValues.fallbackRoutingMode;
        optionFlag = p_previousValues.optionFlag;
    }

    /**
     * Reads in the order writeToParcel wrote: id, speed, speed definition, routing mode, fallback
     * mode, flag.
     */
    private WayOptions(Parcel source) {
        activityId = source.readString();
        speed = source.readFloat();
        speedDefinition = source.readParcelable(SpeedDefinition.class.getClassLoader());
        // Modes travel as enum names; valueOf throws IllegalArgumentException if a name is not a
        // WayType constant.
        routingMode = WayType.valueOf(source.readString());
        fallbackRoutingMode = WayType.valueOf(source.readString());
        optionFlag = (source.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeFloat(speed);
        dest.writeParcelable(speedDefinition, 0);
        // name() needs both modes to be non-null at write time.
        dest.writeString(routingMode.name());
        dest.writeString(fallbackRoutingMode.name());
        dest.writeByte((byte) (optionFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WayOptions> CREATOR =
            new Parcelable.Creator<WayOptions>() {
                @Override
                public WayOptions createFromParcel(Parcel source) {
                    return new WayOptions(source);
                }

                @Override
                public WayOptions[] newArray(int size) {
                    return new WayOptions[size];
                }
            };

    public boolean differsOnlyInFlag(WayOptions p_other) {
        // True only when speed and mode match and the flag differs; speed is compared through
        // getSpeed, so a stored 0 equals the default speed.
        return (p_other.getSpeed() == getSpeed()) && (p_other.getRoutingMode() == getRoutingMode()) && (p_other.getOptionFlag() != getOptionFlag());
    }

    public boolean differsFrom(WayOptions p_other) {
        // True when speed, mode or flag differs; floats are compared exactly, so 4.0 and 4.0001
        // count as different.
        return (p_other.getSpeed() != getSpeed()) || (p_other.getRoutingMode() != getRoutingMode()) || (p_other.getOptionFlag() != getOptionFlag());
    }

    /**
     * Goes through the setters, so the defaults are also saved to AppConfig2 and the flag is saved
     * as false.
     */
    public void resetToDefaults() {
        setSpeed(speedDefinition.getDefaultSpeed());
        setRoutingMode(fallbackRoutingMode);
        setOptionFlag(false);
    }

    public float getSpeed() {
        // For example, a stored 0 with a default of 5.5 returns 5.5.
        return (speed > 0 ? speed : speedDefinition.getDefaultSpeed());
    }

    public void setSpeed(float p_speed) {
        // Persists the value as given, so 0 is saved too, and the constructor later reads it back
        // as unset.
        this.speed = p_speed;
        AppConfig2.getInstance().setSpeed(activityId, speed);
    }

    public SpeedDefinition getSpeedDefinition() {
        return speedDefinition;
    }

    public WayType getRoutingMode() {
        return routingMode;
    }

    public void setRoutingMode(WayType p_mode) {
        this.routingMode = p_mode;
        AppConfig2.getInstance().setWayType(activityId, routingMode);
    }

    public boolean getOptionFlag() {
        return optionFlag;
    }

    public void setOptionFlag(boolean p_optionFlag) {
        this.optionFlag = p_optionFlag;
        AppConfig2.getInstance().setWayOptionFlag(optionFlag);
    }
}
