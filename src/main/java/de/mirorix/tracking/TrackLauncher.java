package de.mirorix.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import de.mirorix.api.TrackRepository;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.Ooi;

/**
 * Entry points of track recording from other screens.
 */
public class TrackLauncher
{
    /**
     * Opens the recording screen for a new track, to be recorded at once.
     */
    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, TrackingTabActivity.class);
        intent.putExtra("startInstantly", true);
        activity.startActivity(intent);
    }

    /**
     * Opens an own track in the recording screen, where it can be continued.
     */
    public static void launch(Activity activity, Ooi track)
    {
        Intent intent = new Intent(activity, TrackingTabActivity.class);
        intent.putExtra("ooi", (Parcelable)track);
        activity.startActivity(intent);
    }

    /**
     * Stores the track among the own tracks. Blocks, so it runs off the main thread.
     */
    public static void save(Context context, GPXTrack track)
    {
        TrackRepository.saveTrack(track);
    }
}
