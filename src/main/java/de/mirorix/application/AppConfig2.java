package de.mirorix.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.c.units.UnitSystem;

/**
 * The app's settings, kept in its shared preferences and read in groups.
 */
public class AppConfig2 {

	private static final String PREFERENCES = "app_config";

	static SharedPreferences preferences() {
		return MyApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static Units units() {
		return new Units();
	}

	public static class Units {

		/**
		 * DEFAULT, the unit system of the device's locale, until another one is stored.
		 */
		public UnitSystem getUnitSystem() {
			return UnitSystem.valueOf(preferences().getString("unit_system", UnitSystem.DEFAULT.name()));
		}
	}
}
