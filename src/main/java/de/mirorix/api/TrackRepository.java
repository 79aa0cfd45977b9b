package de.mirorix.api;

import de.mirorix.application.MyApplication;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.Ooi;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The tracks recorded on this device: a track not yet saved is held by TemporaryOoiStore, a saved
 * one is the directory "<id>.tour" of the files dir with its details in the file "details".
 */
public final class TrackRepository {

	private TrackRepository() {
	}

	/**
	 * Null when there is no track with the id of ooi.
	 */
	public static GPXTrack loadTrack(Ooi ooi) {
		Ooi held = TemporaryOoiStore.get(ooi);
		if (held instanceof GPXTrack) {
			return (GPXTrack) held;
		}
		File file = new File(new File(MyApplication.getAppContext().getFilesDir(), ooi.getId() + ".tour"), "details");
		if (!file.exists()) {
			return null;
		}
		try {
			return ApiClient.getInstance(MyApplication.getAppContext()).parseStream(new FileInputStream(file), GPXTrack.class);
		} catch (IOException e) {
			Logger.warn(TrackRepository.class, "could not read " + file + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Stores the track among the own tracks, replacing an earlier state of it.
	 */
	public static void saveTrack(GPXTrack track) {
		File dir = new File(MyApplication.getAppContext().getFilesDir(), track.getId() + ".tour");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Logger.warn(TrackRepository.class, "could not create " + dir);
			return;
		}
		ApiClient.getInstance(MyApplication.getAppContext()).writeFile(dir.getName() + File.separator + "details", track);
	}
}
