package de.mirorix.api;

import android.content.Context;

import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Objects that exist only on this device (planned tours, recorded tracks). Each one is a directory
 * "<id>.tour" in the app's files dir that holds its details as JSON in the file "details".
 */
public class LocalDataApi {

	private static LocalDataApi instance;

	private final Context context;

	private LocalDataApi(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LocalDataApi getInstance(Context context) {
		if (instance == null) {
			instance = new LocalDataApi(context);
		}
		return instance;
	}

	/**
	 * Null when no local object has this id.
	 */
	public DetailedTourOrPoi getDetails(String id) {
		File file = new File(new File(context.getFilesDir(), id + ".tour"), "details");
		if (!file.exists()) {
			return null;
		}
		try {
			return ApiClient.getInstance(context).parseStream(new FileInputStream(file), DetailedTourOrPoi.class);
		} catch (IOException e) {
			Logger.warn(LocalDataApi.class, "could not read " + file + ": " + e.getMessage());
			return null;
		}
	}
}
