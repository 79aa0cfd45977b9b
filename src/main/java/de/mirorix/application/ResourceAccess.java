/*
 * Static helpers that read app resources through MyApplication's Resources and catch
 * Resources.NotFoundException, print its stack trace and return a fallback: false for booleans,
 * the given default for integers, and null for strings. The settings subclasses build their lazily
 * cached values on these helpers.
 */
package de.mirorix.application;

import android.content.Context;
import android.content.res.Resources;

public class ResourceAccess {

	protected static boolean getBoolean(int resourceId) {
		boolean result = false;
		try {
			result = getResources().getBoolean(resourceId);
		} catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	protected static int getInteger(int resourceId, int defaultValue) {
		int result = defaultValue;
		try {
			result = getResources().getInteger(resourceId);
		} catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	protected static String getString(int resourceId) {
		// A missing string comes back as null, not as an empty string, so callers must handle
		// null.
		String result = null;
		try {
			result = getResources().getString(resourceId);
		} catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	protected static Resources getResources() {
		return MyApplication.getAppResources();
	}

	protected static Context getContext() {
		return MyApplication.getAppContext();
	}
}
