package de.mirorix.tracking;

/**
 * Stores the service's track among the own tracks, off the main thread.
 */
class SaveCallback implements Runnable
{
    final TrackRecorderService service;

    SaveCallback(TrackRecorderService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        TrackLauncher.save(service, service.getTrack());
    }
}
