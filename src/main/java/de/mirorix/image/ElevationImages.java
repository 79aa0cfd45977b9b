/*
 * Manages elevation chart PNGs in the cache directory, named "elevation-" plus the item id. Charts
 * are rendered from an item's geometry and length, with marker locations taken from GPX waypoints
 * or planned-route points. generateProfileImage copies that cached chart into photo storage, so
 * generateElevationImage must have produced the file first or the copy fails.
 */
package de.mirorix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.CacheDirectories;
import de.mirorix.application.PhotoStorage;
import de.mirorix.detaillist.ElevationChartRenderer;
import de.mirorix.util.FileSizeFormatter;
import de.mirorix.util.Logger;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.GPXWaypoint;
import de.mirorix.objects.OoiType;
import de.mirorix.routing.RoutingContainerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ElevationImages {

	/**
	 * Recognises file names built by elevationKey.
	 */
	public static boolean isElevationFileName(String name) {
		return name.startsWith("elevation-");
	}

	public static String elevationKey(DetailedTourOrPoi parent) {
		return "elevation-".concat(parent.getId());
	}

	public static File elevationFile(Context context, String key) {
		File cacheDirectory = CacheDirectories.getDirectory(context);
		// Null when no cache directory is available; callers must handle it.
		return cacheDirectory != null ? new File(cacheDirectory, key + ".png") : null;
	}

	public static File elevationFileFor(Context context, DetailedTourOrPoi parent) {
		return elevationFile(context, elevationKey(parent));
	}

	/**
	 * Static synchronized, so only one chart is rendered and written at a time across the app.
	 */
	public static synchronized boolean generateElevationImage(Context context, DetailedTourOrPoi parent) {
		boolean result = false;
		// Needs at least two points (a space in the geometry), at least three comma-separated
		// values in the first point, and a non-zero length. "7.0,49.2,300 7.1,49.3,310" passes;
		// "7.0,49.2 7.1,49.3" does not.
		if (parent.hasGeometry() && parent.getGeometry().contains(" ")
				&& parent.getGeometry().substring(0, parent.getGeometry().indexOf(" ")).split(",").length > 2 && parent.getLength() != 0) {
			ArrayList<Location> list = new ArrayList<Location>();
			// Tracks contribute each GPX waypoint with its title in the extras; planned routes
			// contribute their routing locations; any other type is rendered with no markers.
			if (parent.is(OoiType.TRACK) && parent instanceof GPXTrack) {
				ArrayList<GPXWaypoint> gpxWaypoints = ((GPXTrack) parent).getGpxWaypoints();
				if (gpxWaypoints != null) {
					for (GPXWaypoint waypoint : gpxWaypoints) {
						Location location = new Location("tmp");
						location.setLatitude(waypoint.getLatitude());
						location.setLongitude(waypoint.getLongitude());
						location.setAltitude(waypoint.getAltitude());
						Bundle extras = new Bundle();
						extras.putString("title", waypoint.getTitle());
						location.setExtras(extras);
						list.add(location);
					}
				}
			} else if (parent.is(OoiType.PLANNED)) {
				list.addAll(RoutingContainerFactory.createContainer(parent).getLocations());
			}
			Bitmap bitmap = ElevationChartRenderer.render(context, parent.getGeometry(), parent.getLength(), list);
			File elevationFile = elevationFileFor(context, parent);
			// Without a cache directory the rendered bitmap is discarded and false returned.
			if (elevationFile == null) {
				return false;
			}
			if (elevationFile.exists()) {
				elevationFile.delete();
			}
			result = MediaStoreHelper.saveBitmap(bitmap, elevationFile);
		}
		return result;
	}

	public static File profileFile(Context context) {
		// The file name comes from a localized string, so it differs by app language.
		return new File(PhotoStorage.getDirectory(context), context.getString(R.string.Hoehenprofil) + ".png");
	}

	public static void generateProfileImage(Context context, DetailedTourOrPoi item) {
		File file = profileFile(context);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileSizeFormatter.copyFile(ElevationImages.elevationFileFor(context, item), file);
		} catch (IOException e) {
			// A partly copied file is removed so no truncated profile image remains.
			file.delete();
			Logger.error(ElevationImages.class, "Failed to generate elevation profile image file");
		}
	}
}
