/*
 * Loads the places of a collector set in the background, watches the user's distance to those not
 * yet collected, and records each place reached. onStartCommand either handles a notification
 * action (open list, open raffle, stop) or resolves the set definition, goals and saved ids and
 * starts loading through DetailListLoader. startLocationTracking binds LocalService with a 100 m
 * proximity config whose listener is onPoiReached, and it runs again after each reached place.
 * Collected ids are saved through AppConfig2 and compared with collectorGoals to decide goal and
 * raffle state. The service stays in the foreground with a notification only while no
 * CollectorListener is set, and the static running flag is true from the first start command until
 * onDestroy.
 */
package de.mirorix.tools;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.MyApplication;
import de.mirorix.bundles.ResultSource;
import de.mirorix.bundles.SetDefinition;
import de.mirorix.bundles.TourQuery;
import de.mirorix.framework.NotificationHelper;
import de.mirorix.location.LocalService;
import de.mirorix.location.LocalServiceConnection;
import de.mirorix.location.LocationCallback;
import de.mirorix.location.ProximityAlertConfig;
import de.mirorix.navigation.CollectorIntentFactory;
import de.mirorix.objects.TourOrPoi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentCollectorService extends Service implements LocationCallback {

    /**
     * Goal counts: a list with several entries means goals at those exact counts, and one entry or
     * none means a single threshold.
     */
    private ArrayList<Integer> collectorGoals;

    /**
     * Key under which AppConfig2 stores the collected ids and the goal count.
     */
    private SetDefinition setDefinition;

    /** Whether this service is running. */
    public static boolean running = false;

    /** The collected ids. */
    private Set<String> collectedIds;

    /** The title. */
    private String collectorName;

    /**
     * Passed with collectorName to CollectorIntentFactory each time the collector intent is
     * rebuilt.
     */
    private String collectorUri;

    /** The loaded content pois. */
    List<TourOrPoi> collectedPois;

    /** The loader for the collector content. */
    private DetailListLoader collectingTask;

    /** The binder. */
    private final LocalBinder binder = new LocalBinder(this);

    /** The collector. */
    CollectorListener collector;

    /**
     * Null while no proximity tracking is bound.
     */
    private LocalServiceConnection locationConnection;

    @Override
    public IBinder onBind(final Intent intent) {
        // A bound client (the collector screen) shows progress itself, so the notification is
        // removed.
        stopForeground(true);
        return binder;
    }

    @Override
    public void onRebind(final Intent intent) {
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        // The listener is dropped on unbind and the notification returns; returning true makes the
        // system call onRebind for later binds.
        collector = null;
        updateForeground();
        return true;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // running is set on every start command, including notification actions.
        int returnValue = super.onStartCommand(intent, flags, startId);
        running = true;
        if (intent != null) {
            // Notification actions carry the name and URI too, so these fields stay filled when
            // such an intent starts the service.
            collectorName = intent.getStringExtra("collector_name");
            collectorUri = intent.getStringExtra("collector_uri");
            if (intent.hasExtra("notification_action")) {
                // valueOf throws IllegalArgumentException for an unknown action name. The
                // ACTION_CLOSE_SYSTEM_DIALOGS broadcast closes the notification shade after a tap.
                ToolMode toolMode = ToolMode.valueOf(intent.getStringExtra("notification_action"));
                switch (toolMode) {
                case OPEN_COLLECTOR:
                    openCollectorActivity(false);
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    break;
                case OPEN_RAFFLE:
                    openCollectorActivity(true);
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    break;
                case STOP:
                    stopSelf();
                    break;
                default:
                    break;
                }
            } else {
                // resolve set definition from intent
                Intent collectorIntent =
                    new CollectorIntentFactory().buildIntent(this, collectorName, collectorUri);
                // The set definition and the goals come from a freshly built collector intent, not
                // from the start intent.
                setDefinition = (SetDefinition) collectorIntent.getParcelableExtra("objectSetDefinition");

                collectedIds = AppConfig2.getInstance().getCollected(setDefinition);
                collectorGoals = collectorIntent.getIntegerArrayListExtra("collector_goals");
                // The notification is posted with the stored count before loading starts.
                updateForeground();

                // load content
                startCollecting();
            }
        }
        return returnValue;
    }

    @Override
    public void onDestroy() {
        // Clears the flag, unbinds proximity tracking and cancels any load still running.
        running = false;
        stopLocationTracking();
        if (collectingTask != null) {
            collectingTask.cancelLoading();
        }
        super.onDestroy();
    }

    @Override
    public void onPoiReached(TourOrPoi poi) {
        // collectedIds is a set, so reaching the same place twice does not raise the count; the
        // ids are saved on every call.
        if (!collectedIds.contains(poi.getId())) {
            collectedIds.add(poi.getId());
        }
        AppConfig2.getInstance().saveCollected(setDefinition, collectedIds);
        updateForeground();
        // Rebinding rebuilds the proximity config without the place just reached, because
        // collectNewPois skips collected ids.
        startLocationTracking();

        if (collector != null) {
            collector.onPoiCollected(poi);
        }
        // A bound listener is told about the goal. Otherwise the screen is opened only while the
        // app is in the foreground, with openraffle set to canEnterRaffle.
        if (isGoalReached()) {
            if (collector != null) {
                collector.onGoalReached();
            } else if (MyApplication.isInForeground()) {
                openCollectorActivity(canEnterRaffle());
            }
        }
    }

    /**
     * Sets the collector.
     * 
     * @param collector the new collector
     */
    public void setCollector(CollectorListener collector) {
        this.collector = collector;
    }

    /**
     * Clear collected.
     */
    public void clearCollected() {
        AppConfig2.getInstance().clearCollected(setDefinition);
    }

    /**
     * With several goals this is true when some goal lies in the range (current, collected]: goals
     * [5, 10], current 5 and collected 7 give false, and collected 10 gives true through goal 10.
     * Otherwise the single goal must be reached and more must be collected than the stored goal
     * count.
     */
    public boolean canEnterRaffle() {
        int collected = collectedIds.size();
        AppConfig2 app = AppConfig2.getInstance();
        int current = app.getGoalCount(setDefinition);
        if (collectorGoals != null && collectorGoals.size() > 1) {
            for (int goal : collectorGoals) {
                if (collected >= goal && current < goal) {
                    return true;
                }
            }
            return false;
        } else {
            return isGoalReached() && collected > current;
        }
    }

    /**
     * Several goals need an exact match, so [5, 10] with 7 collected gives false. Otherwise the
     * first goal acts as a threshold; with no goals it is 1, so one collected place reaches it.
     */
    private boolean isGoalReached() {
        int collected = collectedIds.size();
        if (collectorGoals != null && collectorGoals.size() > 1) {
            return collectorGoals.contains(collected);
        } else {
            int goal = (collectorGoals != null && collectorGoals.size() > 0) ? collectorGoals.get(0) : 1;
            return collected >= goal;
        }
    }

    /**
     * The query source depends on the set type: an id list or categories around a location. Any
     * earlier load is cancelled before its loader is replaced, and results go to a
     * CollectorServiceListener.
     */
    private void startCollecting() {
        collectedPois = new ArrayList<TourOrPoi>();

        TourQuery query = new TourQuery();
        if (setDefinition.isIdList()) {
            query.withSource(ResultSource.OBJECT_ID_LIST).withFavoriteIds(setDefinition.getIdList());

        } else if (setDefinition.isCategorySet()) {
            query.withSource(ResultSource.CATEGORY).withCategories(setDefinition.getCategories())
                .withLocation(setDefinition.getLocation());
        }
        if (collectingTask != null) {
            collectingTask.cancelLoading();
        }
        collectingTask = new DetailListLoader(this);
        final CollectorServiceListener listener = new CollectorServiceListener(this);
        collectingTask.setListener(listener);
        collectingTask.load(query);
    }

    private void openCollectorActivity(boolean openRaffle) {
        final Intent intent = new CollectorIntentFactory().buildIntent(this, collectorName, collectorUri);
        // openintro false makes the screen skip its intro. openraffle makes the screen call
        // onGoalReached once its results arrive.
        intent.putExtra("openintro", false);
        intent.putExtra("openraffle", openRaffle);
        intent.putExtra("launchedFromNotification", !MyApplication.isInForeground());
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context;
        // CLEAR_TOP reuses an open collector screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Updates the foreground state publishing the foreground service.
     */
    private void updateForeground() {

        // Only an unbound service, with no collector set, keeps a notification.
        boolean stopForeground = (collector != null);
        if (stopForeground) {
            stopForeground(true);
        } else {
            final Intent intent = new CollectorIntentFactory().buildIntent(this, collectorName, collectorUri);
            final SetDefinition definition = (SetDefinition) intent.getParcelableExtra("objectSetDefinition");
            // The count shown is read again from storage through a rebuilt definition, not taken
            // from the collectedIds field.
            final Set<String> collectedIds = AppConfig2.getInstance().getCollected(definition);
            final Notification notification = buildNotification(collectorName, collectedIds.size());
            // A fixed id, so each call replaces the same notification.
            startForeground(34125, notification);
        }
    }

    private Notification buildNotification(String name, int count) {
        // The content text reads like the Bisher_gesammelt label followed by ": 3" for three
        // collected places.
        final String textCollected = getString(R.string.Bisher_gesammelt) + ": ";

        final NotificationCompat.Builder builder = NotificationHelper.createNotification(getApplicationContext(), R.drawable.ic_notify_collector);
        builder.setContentTitle(name).setContentText(textCollected + count);

        // When a raffle can be entered, a tap opens the raffle instead of the plain list.
        if (canEnterRaffle()) {
            builder.setContentIntent(buildPendingIntent(ToolMode.OPEN_RAFFLE));
            builder.setContentInfo(getString(R.string.Zum_Gewinnspiel));
        } else {
            builder.setContentIntent(buildPendingIntent(ToolMode.OPEN_COLLECTOR));
            builder.setContentInfo(getString(R.string.Zum_Oeffnen_beruehren));
        }
        builder.setWhen(0).addAction(R.drawable.ic_material_close_black, getString(R.string.Beenden), buildPendingIntent(ToolMode.STOP));
        return builder.build();
    }

    private PendingIntent buildPendingIntent(ToolMode action) {
        Intent intent = new Intent(this, ContentCollectorService.class);
        intent.putExtra("notification_action", action.name());
        intent.putExtra("collector_uri", collectorUri);
        intent.putExtra("collector_name", collectorName);
        // action.getValue() is the request code, so the three actions get separate PendingIntents;
        // FLAG_UPDATE_CURRENT refreshes their extras.
        return PendingIntent.getService(this, action.getValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    final void startLocationTracking() {

        // Any earlier connection is unbound first, so only one proximity config is active.
        stopLocationTracking();

        final ProximityAlertConfig config = new ProximityAlertConfig(collectNewPois(collectedPois));
        config.setRadius(100);
        config.setContentText(getString(R.string.gesammelt));
        config.setIcon(R.drawable.ic_notify_collector_reached_content);
        config.setListener(this);
        locationConnection = new LocalServiceConnection(this, config);

        final Intent serviceIntent = new Intent(this, LocalService.class);
        bindService(serviceIntent, locationConnection, Context.BIND_AUTO_CREATE);
    }

    private Set<TourOrPoi> collectNewPois(List<TourOrPoi> pois) {
        final Set<TourOrPoi> collected = new HashSet<TourOrPoi>();
        for (int index = 0; index < pois.size(); index++) {
            final TourOrPoi poi = pois.get(index);
            // Null entries and places whose id is already collected are left out of the watched
            // set.
            if (poi != null && !collectedIds.contains(poi.getId())) {
                collected.add(poi);
            }
        }
        return collected;
    }

    /**
     * Only sets the flag on matches; objects with other ids keep their current flag.
     */
    void markCollected(final Set<TourOrPoi> pois) {
        for (TourOrPoi poi : pois) {
            if (collectedIds.contains(poi.getId())) {
                poi.setCollected(true);
            }
        }
    }

    private void stopLocationTracking() {
        // The reference is cleared only after an unbind; a connection that is not bound keeps it.
        if (locationConnection != null && locationConnection.isBound()) {
            locationConnection.unbind();
            locationConnection = null;
        }
    }
}
