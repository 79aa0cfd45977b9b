/*
 * Lets Android rebuild WeatherDay objects from a Parcel by handing the Parcel to the WeatherDay
 * Parcel constructor, and allocates WeatherDay arrays; both Creator methods forward to the public
 * helpers.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherDayCreator implements Parcelable.Creator<WeatherDay> {

    @Override
    public WeatherDay createFromParcel(Parcel source) {
        return createWeatherDay(source);
    }

    public WeatherDay createWeatherDay(Parcel source) {
        return new WeatherDay(source);
    }

    @Override
    public WeatherDay[] newArray(int size) {
        return createWeatherDayArray(size);
    }

    public WeatherDay[] createWeatherDayArray(int size) {
        return new WeatherDay[size];
    }

}
