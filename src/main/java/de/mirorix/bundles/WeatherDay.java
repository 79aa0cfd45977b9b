package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import de.mirorix.objects.DayDescription;

/**
 * One forecast day of a place, to hand to the page that shows it. The day travels as JSON.
 */
public class WeatherDay implements Parcelable {

    public static final Parcelable.Creator<WeatherDay> CREATOR = new WeatherDayCreator();

    private final String location;
    private final String dayJson;
    private final String title;

    public WeatherDay(String location, DayDescription day) {
        this.location = location;
        this.dayJson = new Gson().toJson(day);
        this.title = day.getLabel();
    }

    WeatherDay(Parcel source) {
        location = source.readString();
        dayJson = source.readString();
        title = source.readString();
    }

    /**
     * The label of the day, e.g. "Today", or its week day.
     */
    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public DayDescription getDay() {
        return new Gson().fromJson(dayJson, DayDescription.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeString(dayJson);
        dest.writeString(title);
    }
}
