package de.mirorix.tracking;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the recording screen to TrackRecorderService: the screen becomes the service's track,
 * recorder and altitude listener, and then gets the loaded track.
 */
class TrackServiceConnection implements ServiceConnection
{
    final TrackingTabActivity activity;

    TrackServiceConnection(TrackingTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        TrackRecorderService service = ((RecorderBinder)binder).getService();
        activity.recorderService = service;

        service.setListener(activity);
        service.addRecorderListener(activity);
        service.setAltitudeListener(activity);

        activity.onRecorderStateChanged(service.getState());

        // Starts a pending load, or hands over a track that is already loaded.
        service.deliverLoadedTrack();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        activity.recorderService = null;
    }
}
