package de.mirorix.detaillist;

/**
 * Implemented by the activity showing the WeatherDescriptionFragment.
 */
public interface WeatherDescriptionListener {

    void onWeatherDescriptionChanged(String weatherDescription);
}
