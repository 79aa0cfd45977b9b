/*
 * Loads the weather for one location key behind a progress dialog and turns each forecast day into
 * a WeatherDayFragment pager tab. A null key or a failed load shows a connection hint, and an
 * invalid result shows an error hint. Both use showOkDialogCallback, whose positive answer
 * finishes the activity; cancelling the progress dialog finishes it as well.
 */
package de.mirorix.activities;

import android.os.Bundle;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.base.TabInfo;
import de.mirorix.bundles.WeatherDay;
import de.mirorix.detaillist.WeatherDayFragment;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.objects.Weather;

class WeatherDetailsLoadTask extends ProgressAsyncTask {

	final WeatherDetailsPagerActivity activity;

	WeatherDetailsLoadTask(WeatherDetailsPagerActivity activity, BaseActivity parent) {
		super(parent);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadWeather((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showWeather((Weather) result);
	}

	protected Weather loadWeather(String... locationKeyParameters) {
		String locationKey = locationKeyParameters[0];
		if (locationKey != null)
			return ApiClient.getInstance(activity).loadWeather(locationKey, null, false);
		return null;
	}

	@Override
	protected void onDialogCancelled() {
		activity.finish();
	}

	protected void showWeather(Weather weather) {
		// The base class's onPostExecute is reached only through this call, because this class's
		// own override just forwards here.
		super.onPostExecute(weather);
		if (weather == null)
			activity.showOkDialogCallback(R.string.Hinweis, R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
		else if (!weather.isValid())
			activity.showOkDialogCallback(R.string.Hinweis, R.string.Beim_Laden_der_Daten_trat_ein_Fehler_auf_);
		else {
			// convert Weather-Object to Fragment-PagerItems
			TabInfo[] pagerItems = new TabInfo[weather.getCountOfDays()];
			for (int i = 0; i < pagerItems.length; i++) {
				WeatherDay weatherDay = new WeatherDay(weather.getLocation(), weather.getDay(i));
				Bundle data = new Bundle();
				data.putParcelable("weatherDay", weatherDay);
				// Each day's title serves as both the tab tag and its label, and the day reaches
				// its fragment as the "weatherDay" parcelable.
				pagerItems[i] = new TabInfo(weatherDay.getTitle(), weatherDay.getTitle(), WeatherDayFragment.class, data);
			}
			activity.setPagerItems(pagerItems);
		}
	}
}
