package de.mirorix.framework;

import android.app.Activity;
import android.content.Intent;

/**
 * Sets and reads the results that screens return to their callers.
 */
public final class ActivityResultHelper {
	private static final String EXTRA_DATA_CHANGED = "dataChanged";

	private ActivityResultHelper() {
	}

	public static boolean isOk(int resultCode) {
		return resultCode == Activity.RESULT_OK;
	}

	public static boolean isResultOk(int resultCode) {
		return isOk(resultCode);
	}

	/**
	 * OK and carrying data.
	 */
	public static boolean isOk(int resultCode, Intent data) {
		return isOk(resultCode) && data != null;
	}

	/**
	 * Same as {@link #isOk(int, Intent)}.
	 */
	public static boolean isResultOk(int resultCode, Intent data) {
		return isOk(resultCode, data);
	}

	/**
	 * Same as {@link #isOk(int, Intent)}.
	 */
	public static boolean isResultOkWithData(int resultCode, Intent data) {
		return isOk(resultCode, data);
	}

	/**
	 * Same as {@link #isOk(int, Intent)}.
	 */
	public static boolean isOkWithData(int resultCode, Intent data) {
		return isOk(resultCode, data);
	}

	/**
	 * Same as {@link #isOk(int, Intent)}.
	 */
	public static boolean hasResultData(int resultCode, Intent data) {
		return isOk(resultCode, data);
	}

	/**
	 * True if the closed screen changed data that the caller shows, see {@link #refresh}.
	 */
	public static boolean isDataChanged(int resultCode, Intent data) {
		return isOk(resultCode, data) && data.getBooleanExtra(EXTRA_DATA_CHANGED, false);
	}

	/**
	 * OK with an empty intent, so that callers asking isOk(resultCode, data) see it.
	 */
	public static void setResult(Activity activity) {
		activity.setResult(Activity.RESULT_OK, new Intent());
	}

	/**
	 * Same as {@link #setResult(Activity)}.
	 */
	public static void setResultOk(Activity activity) {
		setResult(activity);
	}

	public static void setResult(Activity activity, Intent data) {
		activity.setResult(Activity.RESULT_OK, data);
	}

	public static void setResultOk(Activity activity, Intent data) {
		setResult(activity, data);
	}

	public static void deliverResult(Activity activity, Intent data) {
		setResult(activity, data);
	}

	/**
	 * Tells the caller that data was changed here, so it reloads what it shows.
	 */
	public static void refresh(Activity activity) {
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DATA_CHANGED, true));
		}
	}

	/**
	 * Same as {@link #refresh}.
	 */
	public static void reset(Activity activity) {
		refresh(activity);
	}

	/**
	 * Same as {@link #refresh}.
	 */
	public static void notifyResultChanged(Activity activity) {
		refresh(activity);
	}

	/**
	 * Same as {@link #refresh}.
	 */
	public static void markModified(Activity activity) {
		refresh(activity);
	}

	/**
	 * A screen started for a result passes the data back to its caller.
	 * 
	 * @return true if the data went back to the caller, false if the screen was started without
	 *         waiting for a result
	 */
	public static boolean handleActivityResult(Activity activity, Intent data) {
		if (activity.getCallingActivity() == null) {
			return false;
		}
		setResult(activity, data);
		return true;
	}
}
