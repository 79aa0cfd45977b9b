package de.mirorix.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import de.mirorix.application.MyApplication;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The steps that bring the data of an older app version into the current form, and the log tag
 * of the upgrade. Older versions kept the favorites in the file "favorites", the planned tours and
 * the recorded tracks in the app dirs "tours" and "tracks"; now the favorites are the own list
 * "list-default" (the Merkzettel, see ApiProvider) and every own object is a directory "<id>.tour"
 * in the files dir.
 */
final class CompatibilityLog {

	private static final String OLD_FAVORITES_FILE = "favorites";
	private static final String FAVORITES_LIST_FILE = "list-default";
	private static final String DETAILS_FILE = "details";
	private static final String TRACK_FILE = "track.gpx";

	private CompatibilityLog() {
	}

	/**
	 * Adds the old favorites to the favorites list and drops the old file.
	 */
	static void upgradeFirstStructure(Context context) {
		ApiClient api = ApiClient.getInstance(context);
		Set<String> favorites = api.readFile(OLD_FAVORITES_FILE, new TypeToken<HashSet<String>>() {
		}.getType());
		if (favorites != null) {
			Set<String> list = api.readFile(FAVORITES_LIST_FILE, new TypeToken<HashSet<String>>() {
			}.getType());
			if (list == null) {
				list = new HashSet<String>();
			}
			list.addAll(favorites);
			api.writeFile(FAVORITES_LIST_FILE, list);
		}
		new File(context.getFilesDir(), OLD_FAVORITES_FILE).delete();
	}

	/**
	 * Moves the planned tours into the files dir.
	 */
	static void upgradeSecondStructure(Context context) {
		File[] tours = getOldDir(context, "tours").listFiles(new TourDirectoryFilter());
		if (tours != null) {
			for (File tour : tours) {
				if (!tour.renameTo(new File(context.getFilesDir(), tour.getName()))) {
					Logger.warn(CompatibilityLog.class, "could not move " + tour);
				}
			}
		}
	}

	/**
	 * Has the server read every old GPX file into a track and stores each as a new own object with
	 * its GPX file; true when all of them are converted or the server can't read them, false when a
	 * request fails.
	 */
	static boolean upgradeThirdStructure(Context context) {
		ApiClient api = ApiClient.getInstance(context);
		boolean done = true;
		File[] tracks = getOldDir(context, "tracks").listFiles(new GpxFileFilter());
		if (tracks != null) {
			for (File track : tracks) {
				try {
					DetailedTourOrPoi details = readTrack(api, track);
					if (details == null) {
						// the server can't read it as a track: nothing to convert
						continue;
					}
					File dir = new File(context.getFilesDir(), details.getId() + ".tour");
					if (dir.isDirectory() || dir.mkdirs()) {
						ApiClient.copy(new FileInputStream(track), new File(dir, TRACK_FILE));
						api.writeFile(dir.getName() + File.separator + DETAILS_FILE, details);
						track.delete();
						continue;
					}
				} catch (IOException e) {
					Logger.warn(CompatibilityLog.class, "could not convert " + track + ": " + e.getMessage());
				}
				done = false;
			}
		}
		return done;
	}

	/**
	 * Keeps the cached details of the objects saved offline and drops the others.
	 */
	static void upgradeFourthStructure(Context context) {
		Set<String> saved = ApiClient.getInstance(context).getSavedOfflineIds();
		File[] kept = context.getFilesDir().listFiles(new DetailsFileFilter(saved));
		Set<String> keptNames = new HashSet<String>();
		if (kept != null) {
			for (File file : kept) {
				keptNames.add(file.getName());
			}
		}
		String[] names = context.getFilesDir().list();
		if (names != null) {
			for (String name : names) {
				if (name.startsWith("details-") && !keptNames.contains(name)) {
					new File(context.getFilesDir(), name).delete();
				}
			}
		}
	}

	/**
	 * Has the server read the recorded tracks again, so their statistics are computed anew.
	 */
	static void upgradeFifthStructure(Context context) {
		ApiClient api = ApiClient.getInstance(context);
		File[] tours = context.getFilesDir().listFiles(new TourDirectoryFilter());
		if (tours != null) {
			for (File tour : tours) {
				File track = new File(tour, TRACK_FILE);
				DetailedTourOrPoi details = null;
				try {
					details = track.exists() ? readTrack(api, track) : null;
				} catch (IOException e) {
					// the step counts as done all the same (OptimizeTask): this track keeps its statistics
					Logger.warn(CompatibilityLog.class, "could not read " + track + ": " + e.getMessage());
				}
				if (details != null) {
					details.setId(tour.getName().substring(0, tour.getName().length() - ".tour".length()));
					api.writeFile(tour.getName() + File.separator + DETAILS_FILE, details);
				}
			}
		}
	}

	/**
	 * The bytes the steps still to do need: the size of the old data.
	 */
	static long getRequiredStorageSize(Context context) {
		return sizeOf(new File(context.getFilesDir(), OLD_FAVORITES_FILE)) + sizeOf(getOldDir(context, "tours"))
				+ sizeOf(getOldDir(context, "tracks"));
	}

	static boolean isStorageSufficient(long size) {
		return MyApplication.getAppContext().getFilesDir().getUsableSpace() > size;
	}

	/**
	 * "details-<id>" gives the id.
	 */
	static String getIdFromFileName(String fileName) {
		return fileName.substring(fileName.indexOf('-') + 1);
	}

	/**
	 * The track the server reads from the GPX file; null when it can't. Throws when the request
	 * fails.
	 */
	private static DetailedTourOrPoi readTrack(ApiClient api, File gpx) throws IOException {
		DetailedTourOrPoi details = api.parseStream(api.postFile("tracks/import", gpx), DetailedTourOrPoi.class);
		return details != null && details.getId() != null ? details : null;
	}

	private static File getOldDir(Context context, String name) {
		return context.getDir(name, Context.MODE_PRIVATE);
	}

	private static long sizeOf(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += sizeOf(child);
				}
			}
			return size;
		}
		return file.length();
	}
}
