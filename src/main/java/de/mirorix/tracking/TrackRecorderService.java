/*
 * Runs GPS track recording as an Android service and keeps a foreground notification with pause,
 * resume and stop buttons in step with the recorder's state. Clients bind to it, or send start
 * intents that create a TrackLoadTask for an Ooi, template or external file. A TrackRecorder fed
 * by the shared GpsLocationSource calls back into this class. Those callbacks append each point to
 * the GPXTrack geometry, refresh the notification, run or halt the optional AltitudeTracker and
 * save the track on pause, stop and each full minute. The track, the recorder and the save task
 * are the state shared between these paths.
 */
package de.mirorix.tracking;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat.Action;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;

import com.config.freshness.FreshnessConfig;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.bundles.MenuTree;
import de.mirorix.format.TimeFormat;
import de.mirorix.format.TimeFormatter;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.framework.NotificationHelper;
import de.mirorix.framework.PlayerState;
import de.mirorix.image.ImageHelper;
import de.mirorix.location.LocationListenerAdapter;
import de.mirorix.location.GpsLocationSource;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.Ooi;
import de.mirorix.tools.ClimbTotalListener;
import de.mirorix.tools.AltitudeTracker;
import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.util.Logger;

import java.util.Vector;

public class TrackRecorderService extends Service implements RecorderListener {

    /**
     * Each notification PendingIntent gets its own request code, so FLAG_UPDATE_CURRENT cannot let
     * one button's intent overwrite another's extras.
     */
    private final static int NOTIFICATION_ID_TRACK_RECORDER = 1605;
    private final static int REQUEST_CODE_RESUME_TRACK = 1606;
    private final static int REQUEST_CODE_PAUSE_TRACK = 1607;
    private final static int REQUEST_CODE_RESUME = 1608;
    private final static int REQUEST_CODE_STOP = 1609;
    final private RecorderBinder binder = new RecorderBinder(this);
    /**
     * Package-visible and null until a load delivers a track; most recorder callbacks and saves
     * dereference it.
     */
    GPXTrack track;
    TrackListener listener;
    TrackRecorder recorder;
    /**
     * Stays null unless location is enabled and the device is connected at creation; every sensor
     * method then does nothing.
     */
    private AltitudeTracker sensorRecorder;
    /**
     * Kept so saveTrack can tell whether a previous export is still running.
     */
    private TrackExportTask saveTask;
    private TrackLoadTask loadTask;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service registers itself as a recorder listener, so state changes, new points and
        // elapsed-second ticks all come back to the callbacks below.
        recorder = new TrackRecorder();
        recorder.addListener(this);
        GpsLocationSource locationSource = GpsLocationSource.getInstance();
        locationSource.init(this, null);
        recorder.setLocationListener(new LocationListenerAdapter(locationSource, recorder));

        if (AppSettings.isLocationEnabled() && ConnectivityChecker.isConnected(this)) {
            sensorRecorder = new AltitudeTracker();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // notification commands received from notification actions fast exit here
        if (intent.hasExtra("intent_extra_notification_action")) {
            PlayerState playerState = (PlayerState) intent.getSerializableExtra("intent_extra_notification_action");
            if (playerState != null && track != null) {
                switch (playerState) {
                    case PAUSE:
                        recorder.pause();
                        break;
                    case PLAY:
                        recorder.resume();
                        break;
                    case STOP:
                        recorder.stop();
                        break;
                }
            }

            return START_NOT_STICKY;
        }

        boolean startInstantly = intent.getBooleanExtra("startInstantly", false);

        // A forced start discards the current recording so a fresh track is loaded below.
        if (startInstantly && track != null) {
            stopRecording();
            track = null;
        }

        // When a track already exists and no forced start was asked for, the intent changes
        // nothing.
        if (track == null) {
            boolean openedExternal = intent.getBooleanExtra("openedExternal", false);
            String ooiId;
            String templateId;
            String dataUri = null;
            int activityIndex;
            if (openedExternal) {
                dataUri = intent.getStringExtra("dataUriString");
                Logger.info(getClass(), "trying to open external file: " + dataUri);
                // For external files the data URI doubles as the identifier passed to the load
                // task.
                ooiId = dataUri;
                templateId = null;
                activityIndex = intent.getIntExtra("trackIndex", -1);
            } else {
                Ooi ooi = intent.getParcelableExtra("ooi");
                ooiId = ooi != null ? ooi.getId() : null;
                templateId = BoundingBoxUtils.normalizeTemplate(intent.getStringExtra("geometryTemplate"));
                activityIndex = intent.getIntExtra("trackIndex", -1);
            }

            // Without startInstantly the task is only created; it stays PENDING until a client
            // calls deliverLoadedTrack.
            loadTask = new TrackLoadTask(this, ooiId, openedExternal, templateId, activityIndex, startInstantly);

            if (startInstantly) {
                // load the track, or deliver it if it was already loaded
                deliverLoadedTrack();
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Acts by the load task's status: FINISHED hands the loaded track to the listener if both are
     * set, PENDING starts the task, and RUNNING or a null task does nothing, so calling it
     * repeatedly is harmless.
     */
    public void deliverLoadedTrack() {
        if (loadTask != null) {
            switch (loadTask.getStatus()) {
                case FINISHED:
                    if (track != null && listener != null) {
                        listener.setTrack(track);
                    }
                    break;
                case PENDING:
                    loadTask.start();
                    break;
            }
        }
    }

    /**
     * Builds an intent that targets this service, so a button press arrives in onStartCommand's
     * notification-action branch.
     */
    private Action createNotificationAction(PlayerState playerState) {
        Intent intent = new Intent(this, TrackRecorderService.class);
        intent.putExtra("intent_extra_notification_action", playerState);
        Action action = null;
        switch (playerState) {
            case PAUSE:
                action = new Action(R.drawable.ic_material_pause_black, getString(R.string.Pause),
                        PendingIntent.getService(this, REQUEST_CODE_PAUSE_TRACK, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                break;
            case PLAY:
                action = new Action(R.drawable.ic_material_play_arrow_black, getString(R.string.Fortsetzen),
                        PendingIntent.getService(this, REQUEST_CODE_RESUME, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                break;
            case STOP:
                action = new Action(R.drawable.ic_material_stop_black, getString(R.string.Stopp),
                        PendingIntent.getService(this, REQUEST_CODE_STOP, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                break;
        }
        return action;
    }

    /**
     * While the recorder is not STOPPED this keeps the service in the foreground with a fresh
     * notification; once stopped, stopForeground(true) removes it. It reads the track title, so it
     * expects a track whenever the recorder is active.
     */
    private void updateNotification() {
        if (isActive()) {
            Intent intent = new Intent(this, TrackingTabActivity.class);
            intent.putExtra("fromNotification", true);

            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    REQUEST_CODE_RESUME_TRACK, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = NotificationHelper.createNotification(this, R.drawable.ic_notify_trackrecorder);

            builder.setContentTitle(track.getTitle())
                    .setTicker(getString(R.string.Track_wird_aufgezeichnet____))
                    .setContentIntent(pendingIntent)
                    .setWhen(0);

            // Only one of pause or resume is shown: a PAUSED recorder offers PLAY, any other state
            // offers PAUSE. STOP is always the second action.
            builder.addAction(createNotificationAction(recorder.getState() == RecorderState.PAUSED ? PlayerState.PLAY : PlayerState.PAUSE));
            builder.addAction(createNotificationAction(PlayerState.STOP));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(this, R.color.map_icon_gray));
                builder.setLargeIcon(ImageHelper.decodeResource(R.drawable.iconnav_btn_track_aufzeichnen));
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                // Indexes 0 and 1 refer to the two actions just added, so both stay visible in the
                // collapsed view.
                builder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1));
            }

            if (recorder.getState() == RecorderState.STARTED) {
                builder.setContentText(getString(R.string.Aufzeichnung_laeuft));
                builder.setShowWhen(true);
                builder.setUsesChronometer(true);
                // The chronometer counts up from the when value, so moving it back from now by the
                // elapsed recording time, converted through FreshnessConfig, makes the display
                // continue from the recorded duration.
                builder.setWhen(System.currentTimeMillis() - FreshnessConfig.getInstance().toMillis((double) recorder.getElapsedSeconds()));
            } else {
                builder.setContentText(getString(R.string.Aufzeichnung_pausiert));
                // A paused recording shows a static formatted duration instead of a running
                // chronometer.
                builder.setSubText(TimeFormatter.getInstance(this).format(TimeFormat.HH_MM_SS_h_m, recorder.getElapsedSeconds()));
                builder.setShowWhen(false);
                builder.setUsesChronometer(false);
            }

            startForeground(NOTIFICATION_ID_TRACK_RECORDER, builder.build());

        } else {
            stopForeground(true);
        }
    }

    private void startSensors() {
        if (sensorRecorder != null) {
            sensorRecorder.start();
        }
    }

    private void stopSensors() {
        if (sensorRecorder != null) {
            sensorRecorder.stop();
        }
    }

    public void setAltitudeListener(ClimbTotalListener altitudeListener) {
        if (sensorRecorder != null) {
            sensorRecorder.setListener(altitudeListener);
        }
    }

    public boolean resumeRecording() {
        return recorder.resume();
    }

    public void startNewTrack(String name) {
        // Gives the loaded track a new identity and title before it is saved in the background
        // through SaveCallback.
        track.setId(Ooi.createNewId());
        track.setTitle(name);
        com.c.b.BackgroundExecutor.runInBackground(new SaveCallback(this));
    }

    public void setListener(TrackListener listener) {
        this.listener = listener;
    }

    public GPXTrack getTrack() {
        return track;
    }

    public void stopRecording() {
        recorder.stop();
    }

    public void pauseRecording() {
        recorder.pause();
    }

    public boolean isActive() {
        return recorder.getState() != RecorderState.STOPPED;
    }

    public Location getLastLocation() {
        return recorder.getLastLocation();
    }

    public RecorderState getState() {
        return recorder.getState();
    }

    public void reset() {
        recorder.reset();
    }

    @Override
    public void onDestroy() {

        // Recording is stopped before the recorder is shut down and released.
        stopRecording();
        recorder.shutdown();
        recorder.release();
        GpsLocationSource.getInstance().removeListener(this);
        super.onDestroy();
    }

    public void addRecorderListener(RecorderListener recorderListener) {
        recorder.addListener(recorderListener);
    }

    public void removeRecorderListener(RecorderListener recorderListener) {
        recorder.removeListener(recorderListener);
    }

    @Override
    public void onLocationsUpdated(Vector<Location> trackPoints, Location trackPoint) {

        // Integer.MAX_VALUE marks a missing altitude both in the geometry string and in the
        // track's altitude field.
        String altitude = trackPoint.hasAltitude() ? Integer.toString((int) trackPoint.getAltitude()) : Integer.toString(Integer.MAX_VALUE);
        // Each point is encoded as "longitude,latitude,altitude,time"; a fix at longitude 7.0,
        // latitude 49.2, altitude 250 m and time 1000 gives "7.0,49.2,250,1000".
        String geoPoint = Double.toString(trackPoint.getLongitude()).concat(",").concat(Double.toString(trackPoint.getLatitude())).concat(",").concat(altitude).concat(",").concat(Long.toString(trackPoint.getTime()));

        // A one-element point list marks the start of a recording, so the geometry is replaced
        // instead of appended, which also clears points from any earlier recording in this track.
        if (trackPoints.size() == 1) {
            // initially set the track's position when the first location is available
            track.setLatitude(trackPoint.getLatitude());
            track.setLongitude(trackPoint.getLongitude());
            track.setAltitude(trackPoint.hasAltitude() ? (int) trackPoint.getAltitude() : Integer.MAX_VALUE);
            track.setGeometry(geoPoint);
            track.setLength(0);
        } else {
            // just append further points to geometry
            track.setGeometry(track.getGeometry().concat(" ").concat(geoPoint));
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onRecorderStateChanged(RecorderState newState) {
        // The notification is refreshed first for every state, so it also switches buttons or
        // disappears on stop.
        updateNotification();

        switch (newState) {
            case STOPPED:
            // Pausing and stopping both persist the track and halt the altitude sensor; only
            // STARTED turns the sensor back on.
            case PAUSED:
                Logger.info(getClass(), "Recording paused or stopped");
                if (track != null) {
                    Logger.info(getClass(), "Updating objectData");
                    saveTrack();
                }
                stopSensors();
                break;
            case STARTED:
                startSensors();
                break;
        }
    }

    @Override
    public void onElapsedSeconds(int elapsedSeconds) {
        // Saves on each full minute: ticks 60 and 120 save, while 0 and 90 do not.
        if (elapsedSeconds > 0 && elapsedSeconds % 60 == 0) {
            saveTrack();
        }
    }

    /**
     * Copies the menu tree's activity and icon onto the track; when either is null nothing
     * changes, and the current track, possibly null, is still returned.
     */
    public synchronized GPXTrack applyMenuTree(MenuTree menuTree) {
        if (track != null && menuTree != null) {
            track.setActivityId(menuTree.getActivityId());
            track.setIconName(menuTree.getIconName());
        }
        return track;
    }

    public synchronized void saveTrack() {
        // Statistics are copied even when no new task is started, so the in-memory track always
        // holds the latest values.
        copyRecorderStats(track, recorder);
        // avoid running multiple save tasks in parallel
        if (saveTask == null || saveTask.getStatus() != AsyncTask.Status.RUNNING) {
            saveTask = new TrackExportTask(this, track);
            saveTask.start();
        }
    }

    public synchronized void updateTrackData() {
        copyRecorderStats(track, recorder);
    }

    /**
     * Static and side-effect free on the recorder, so it can copy statistics for any track and
     * recorder pair.
     */
    protected static void copyRecorderStats(GPXTrack track, TrackRecorder recorder) {
        track.setRecordingTime(recorder.getElapsedSeconds());
        track.setMovementTime(recorder.getMovementTime());
        track.setLength(recorder.getLength());
        track.setMaxAltitude(recorder.getMaxAltitude());
        track.setMinAltitude(recorder.getMinAltitude());
        double[] ascentDescent = recorder.getAscentDescent();
        // The recorder's array holds ascent at index 0 and descent at index 1; both are truncated
        // to whole numbers here.
        track.setAscent((int) ascentDescent[0]);
        track.setDescent((int) ascentDescent[1]);
        track.setTotalAverageSpeed(recorder.getTotalAverageSpeed());
        track.setAverageSpeed(recorder.getAverageSpeed());
        track.setMaxSpeed(recorder.getMaxSpeed());
        if (recorder.getLastLocation() != null) {
            Location lastLocation = recorder.getLastLocation();
            // A zero fix time leaves the previously stored GPS timestamp unchanged.
            if (lastLocation.getTime() != 0) {
                track.setGpsTimestampInMillis(lastLocation.getTime());
            }
        }
    }
}
