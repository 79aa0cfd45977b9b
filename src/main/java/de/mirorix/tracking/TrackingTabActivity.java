/*
 * Hosts the track recording screen, with tabs built from a resource list that show the GPXTrack
 * held by TrackRecorderService. The activity starts that service and binds to it through
 * serviceConnection. While bound, recorderService is the source of the track and of the recorder
 * state; the unbindService override detaches the activity's listeners and clears it, so getTrack
 * then returns null. Permission listeners, onDialogResult and onActivityResult carry the flow from
 * start options and naming, through recording, to assigning an activity before export. Leaving
 * during an active recording only unbinds, so the service keeps recording in the background.
 */
package de.mirorix.tracking;

import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.view.ActionMode;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.GroupedMenuActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionType;
import de.mirorix.application.PhotoStorage;
import de.mirorix.bundles.MenuTree;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.DetailTabFragment;
import de.mirorix.detaillist.GpxTrackListener;
import de.mirorix.detaillist.MapTabFragment;
import de.mirorix.detaillist.MediaTabFragment;
import de.mirorix.detaillist.TourTab;
import de.mirorix.detaillist.TrackingListener;
import de.mirorix.format.TimeFormat;
import de.mirorix.format.TimeFormatter;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.image.GalleryIntents;
import de.mirorix.location.LocationTracker;
import de.mirorix.objects.GPXImage;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.GPXWaypoint;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.saveoffline.OfflineSaveListener;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.base.RegionSelectListener;
import de.mirorix.base.TabInfo;
import de.mirorix.bundles.Tour;
import de.mirorix.tools.ClimbTotalListener;
import de.mirorix.util.DebugSetup;
import de.mirorix.util.FileSizeFormatter;
import de.mirorix.util.MenuHelper;
import de.mirorix.util.StringUtil;
import de.mirorix.views.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TrackingTabActivity extends BaseRegionActivity implements View.OnClickListener, TrackingListener,
        RegionSelectListener, OfflineSaveListener, ClimbTotalListener, RecorderListener, TrackHost, TrackListener
{

    /**
     * Set by MenuUpdateCallback after each menu preparation and null until that callback has run.
     * Its submenu is passed on as a MenuTree when the more item is chosen.
     */
    MenuItem moreMenuItem;

    /**
     * Created once in onCreate and used for each bind and unbind of the recorder service in this
     * class and its listeners.
     */
    TrackServiceConnection serviceConnection;
    /**
     * Null while unbound; getTrack, getRecordingState and isTrackReady then fall back to null,
     * STOPPED and false.
     */
    TrackRecorderService recorderService;

    /**
     * Kept so that onTabChanged can close the edit mode when the user switches tabs.
     */
    private ActionMode actionMode;

    /**
     * Set by onNewIntent and consumed in the next onResume, which then returns to the first tab.
     */
    private boolean tabResetPending;

    /**
     * Set by restartRecorder so that setTrack requests a recording start when the new service
     * delivers its track; it is cleared after that one request.
     */
    private boolean startTrackPending;

    /**
     * Survives recreation under the saved-state key "startTrackingRequested" and is consumed once
     * in onResume by requesting a recording start.
     */
    boolean trackingRequested;

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        setTitle(R.string.Track_aufzeichnen);

        // Tabs are built only on a fresh start; after recreation only the region listener is
        // registered again, which setupTabs would otherwise do.
        if (savedState == null)
        {
            setupTabs();
        }
        else
        {
            setRegionSelectListener(this);
        }

        startTrackPending = false;
        tabResetPending = false;

        serviceConnection = new TrackServiceConnection(this);

        // Each creation starts the recorder service, possibly after a permission request, so a
        // service that is still recording in the background is connected again.
        startRecorderService();

        if (AppSettings.isDebugBuild())
        {
            new DebugSetup(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("startTrackingRequested", trackingRequested);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null)
        {
            // A missing key defaults to false, so no recording start is requested.
            trackingRequested = savedInstanceState.getBoolean("startTrackingRequested", false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The screen switches back to tab 0 only when onNewIntent asked for it and another tab is
        // showing; the flag is cleared either way.
        if (tabResetPending && getCurrentTab() != 0)
        {
            selectTabAt(0);
        }

        tabResetPending = false;

        if (trackingRequested)
        {
            // The flag is cleared before the request so that a later resume does not ask again.
            trackingRequested = false;
            requestRecordingStart();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Without a track no menu items are inflated. They appear once the service supplies a
        // track, because setTrack invalidates the menu.
        if (getTrack() != null)
        {

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.more_menu, menu);
            inflater.inflate(R.menu.detailstabactivity_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {

        // update menu items
        MenuLoader menuLoader = new MenuLoader(this, menu);
        // Menu data loads off the main thread, so the menu shows first and MenuUpdateCallback
        // changes item visibility afterwards.
        com.c.b.BackgroundExecutor.executeAsync(menuLoader, new MenuUpdateCallback(this, menu));

        return true;
    }

    @Override
    public void unbindService(ServiceConnection mConnection)
    {
        // After unbinding, the listeners are removed so the service no longer calls into this
        // activity. recorderService is also cleared, which releaseRecorder and restartRecorder
        // rely on.
        super.unbindService(mConnection);

        if (recorderService != null)
        {
            recorderService.removeRecorderListener(this);

            recorderService.setListener(null);

            recorderService.setAltitudeListener(null);

            recorderService = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        // An active recording shows the background dialog. A track with geometry but no activity
        // shows dialog 1 and stays handled. Only otherwise is the recorder stopped before
        // navigating up.
        if (isHomeItem(item))
        {
            if (recorderService != null && recorderService.isActive())
            {
                showRecordingInBackgroundDialog();
            }
            else
            {
                if (!hasUnsavedRecording())
                {
                    stopRecorder();
                    handled = onHomeSelected(item);
                }
            }
        }
        else
        {
            // Without a moreMenuItem set by MenuUpdateCallback, this item is not handled.
            if (item.getItemId() == R.id.more_menu_item && moreMenuItem != null)
            {
                // Track data in the service is updated before the menu screen opens; that screen's
                // result with request 33 is applied to the track in onActivityResult.
                resetRecorderState();

                Intent intent = new Intent(this, GroupedMenuActivity.class);
                intent.putExtra("menu_tree", new MenuTree(moreMenuItem));

                startActivityForResult(intent, 33);
            }
            else
            {
                handled = false;
            }
        }

        return handled;

    }

    @Override
    public Ooi[] getOois()
    {
        GPXTrack track = getTrack();
        // The track is the single selectable object; the result is null when no track is
        // available.
        return track != null ? new Ooi[] {track} : null;
    }

    @Override
    public boolean isMultiSelect()
    {
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Released before super: an inactive service is stopped, and an active one is only unbound
        // so that its recording continues after the screen closes.
        releaseRecorder();

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Same decision as for the home item, but the screen closes with finish instead of
        // navigating up.
        if (recorderService != null && recorderService.isActive())
        {
            showRecordingInBackgroundDialog();
        }
        else
        {
            if (!hasUnsavedRecording())
            {
                stopRecorder();

                finish();
            }
        }
    }

    @Override
    public boolean onDialogResult(int requestCode, ActionEvent result, Intent data)
    {
        boolean handled = true;

        switch (requestCode)
        {
            // Dialog 1 comes from hasUnsavedRecording: positive opens the choice of the track's
            // activity (request 2), any other result stops the service and closes the screen.
            case 1:
                if (result == ActionEvent.POSITIVE)
                {
                    Intent intent = new Intent(this, GroupedMenuActivity.class);
                    intent.putExtra("single_selection", true);
                    intent.putExtra("hide_single_root", true);
                    intent.putExtra("menu_tree", Tour.loadActivityTree().toMenuTree(null));
                    startActivityForResult(intent, 2);
                }
                else
                {
                    stopRecorder();
                    finish();
                }

                break;
            // Dialog 2 is the connection hint from showConnectionHint; confirming it reopens the
            // screen with track index 0.
            case 2:
                if (result == ActionEvent.POSITIVE)
                {
                    reopenWithTrack(0);
                }
                break;
            // This also receives dialog -2 from showRecordingInBackgroundDialog, because no case
            // here matches it.
            default:
                handled = super.onDialogResult(requestCode, result, data);
                break;
            // Negative closes the screen, and positive stops the recorder and recreates the
            // activity; other results leave it as it is.
            case 3:
                if (result == ActionEvent.NEGATIVE)
                {
                    finish();
                }
                else if (result == ActionEvent.POSITIVE)
                {
                    stopRecorder();
                    recreate();
                }
        }

        return handled;
    }

    /**
     * The subtitle tells while the recording runs.
     */
    private void showRecordingStarted()
    {
        setSubtitle(getString(R.string.Aufzeichnung_laeuft));
    }

    private void showRecordingStopped()
    {
        setSubtitle(null);
    }

    private void showRecordingInBackgroundDialog()
    {
        showCustomDialog(-2, R.string.Aufzeichnung_laeuft,
                R.string.Die_Aufzeichnung_wird_im_Hintergrund_fortgesetzt_, R.string.ok, R.string.Zurueck, true);
    }

    private boolean hasUnsavedRecording()
    {
        GPXTrack track = getTrack();
        // A track counts as unsaved when it has geometry but a blank activity id. Such a track
        // shows dialog 1 and returns true, so the callers stay on the screen.
        boolean alertUser = track != null && track.hasGeometry() && StringUtil.isBlank(track.getActivityId());

        if (alertUser)
        {
            showCustomDialog(1, R.string.Aufzeichnung_abschliessen,
                    R.string.Noch_keine_Tour_Aktivitaet_eingegeben_, R.string.Ja, R.string.Nein, false);
        }

        return alertUser;
    }

    final void stopRecorder()
    {
        if (recorderService != null)
        {
            // Stopping comes before unbinding, so a service that was started with startService
            // really ends; the unbind then clears recorderService and the listeners.
            recorderService.stopSelf();

            unbindService(serviceConnection);

            recorderService = null;
        }
    }

    private void showAscent(int altitude)
    {
        MapTabFragment mapTab = getMapTab();
        if (mapTab != null)
        {
            String line1 = "";
            // For example, an altitude of 120 gives the Bisher_gesammelt text, ": ", "120 " and
            // the Hoehenmeter text; the first and third info lines stay empty.
            String line2 =
                    getString(R.string.Bisher_gesammelt).concat(": ").concat(altitude + " ")
                            .concat(getString(R.string.Hoehenmeter));
            mapTab.setInfo(line1, line2, "");
        }
    }

    @Override
    public void onTrackingStarted(int totalAltitude)
    {
        showAscent(totalAltitude);
    }

    @Override
    public void onTrackingStopped(int totalAltitude)
    {
        MapTabFragment mapTab = getMapTab();
        if (mapTab != null)
        {
            // The total altitude is ignored on stop; the info lines are just cleared.
            mapTab.clearInfo();
        }
    }

    @Override
    public void onAltitudeIncreased(int totalAltitude)
    {
        showAscent(totalAltitude);
    }

    private void setupTabs()
    {
        // Tab order comes from a resource array. A name that TourTab.fromName does not know, or a
        // TourTab value without a case below, produces no tab.
        String[] tabs = getResources().getStringArray(R.array.tab_order_details_trackrecord);

        List<TabInfo> tabList = new ArrayList<TabInfo>();

        if (tabs != null && tabs.length > 0)
        {
            for (String tab : tabs)
            {
                TourTab tourTab = TourTab.fromName(tab);

                if (tourTab != null)
                {
                    Bundle args = new Bundle();

                    switch (tourTab)
                    {
                        case MAP:
                            // The layer info from the starting intent is handed only to the map
                            // tab.
                            if (getIntent() != null && getIntent().hasExtra("ooi_layer_info"))
                            {

                                args.putParcelable("ooi_layer_info",
                                        getIntent().getParcelableExtra("ooi_layer_info"));

                            }

                            tabList.add(new TabInfo(getString(R.string.Karte), tourTab.name(), MapTabFragment.class,
                                    args));

                            break;
                        case WAYPOINTS:
                            args.putString("IDetailsFragment-tabtype", tourTab.name());
                            tabList.add(new TabInfo(getString(R.string.Wegpunkte), tourTab.name(),
                                    MediaTabFragment.class, args));
                            break;
                        case TRACK_STATISTIC:
                            args.putString("IDetailsFragment-tabtype", tourTab.name());
                            tabList.add(new TabInfo(getString(R.string.Statistik), tourTab.name(),
                                    DetailTabFragment.class, args));
                            break;
                        case IMAGES:
                            args.putString("IDetailsFragment-tabtype", tourTab.name());
                            tabList.add(new TabInfo(getString(R.string.Bilder), tourTab.name(),
                                    MediaTabFragment.class, args));
                            break;
                    }

                }
            }
        }

        // A missing startTabKey extra passes null to initTabs.
        initTabs(getIntent().getStringExtra("startTabKey"),
                tabList.toArray(new TabInfo[tabList.size()]));

        setRegionSelectListener(this);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // An intent flagged fromNotification only brings the running screen back. Any other intent
        // replaces the current one, clears the map, schedules a tab reset and reconnects to the
        // recorder service.
        if (!intent.getBooleanExtra("fromNotification", false))
        {
            MapTabFragment mapTab = getMapTab();
            if (mapTab != null)
            {
                mapTab.getMapController().clear();
            }

            setIntent(intent);

            tabResetPending = true;

            // The recorder is released before the restart, so an idle service stops while an
            // active recording keeps running unbound.
            releaseRecorder();

            startRecorderService();
        }

        super.onNewIntent(intent);
    }

    private void releaseRecorder()
    {
        if (recorderService != null)
        {
            if (!recorderService.isActive())
            {
                stopRecorder();
            }
            else
            {

                unbindService(serviceConnection);
            }
        }
    }

    private void startRecorderService()
    {
        Intent intent = new Intent(this, TrackRecorderService.class);
        // All extras of the activity's intent are forwarded to the service.
        intent.putExtras(getIntent());

        // There are three paths. A VIEW intent with data waits for external storage permission, a
        // startInstantly intent waits for track recording permission, and any other intent starts
        // and binds at once. Both listeners finish the activity when permission is refused.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW) &&
                getIntent().getData() != null)
        {
            intent.putExtra("openedExternal", true);
            intent.putExtra("dataUriString", getIntent().getData().toString());
            intent.putExtra("ooi", (Parcelable)getIntent().getParcelableExtra("ooi"));

            requestPermissionForResult(PermissionType.EXTERNAL_STORAGE, new ExternalStorageGrantedListener(this, intent));

        }
        else if (getIntent().getBooleanExtra("startInstantly", false))
        {
            requestPermissionForResult(PermissionType.TRACK_RECORDING, new TrackRecordingPermissionListener(this, intent));
        }
        else
        {
            startService(intent);

            // Flags 0 do not create the service on bind, so startService has to come first.
            bindService(intent, serviceConnection, 0);
        }
    }

    @Override
    public GPXTrack getTrack()
    {
        // Null whenever the service is not bound.
        return recorderService == null ? null : recorderService.getTrack();
    }

    @Override
    public void startLocationFix()
    {
        // A photo needs a known last location; otherwise a toast reports that GPS is unavailable.
        if (isTrackReady())
        {
            GalleryIntents.openCamera(this);
        }
        else
        {
            Toast.makeText(this, R.string.GPS_nicht_verfuegbar, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addWaypoint()
    {
        if (isTrackReady())
        {
            GPXWaypoint waypoint = new GPXWaypoint();

            // The id is the current time in milliseconds, written as a decimal string.
            waypoint.setId(Long.toString(System.currentTimeMillis()));
            showWaypointDialog(waypoint);
        }
        else
        {
            Toast.makeText(this, R.string.GPS_nicht_verfuegbar, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public RecorderState getRecordingState()
    {
        // An unbound service counts as STOPPED.
        return recorderService != null ? recorderService.getState() : RecorderState.STOPPED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that ActivityResultHelper does not report as ok are ignored.
        if (ActivityResultHelper.isOk(resultCode, data))
        {
            // Request 33 comes from the more item and applies the chosen entries to the current
            // track.
            if (requestCode == 33)
            {
                MenuTree menuTree = data.getParcelableExtra("menu_tree");
                MenuHelper.applyMenuTree(this, getTrack(), menuTree);
            }
            else if (requestCode == 771)
            {
                // Request 771 carries a URI. The image dialog opens only if the URI's path names
                // an existing file, and the URI string becomes the image id.
                Uri uri = data.getData();
                if (uri != null && new File(uri.getPath()).exists())
                {
                    GPXImage waypoint = new GPXImage();
                    waypoint.setId(uri.toString());
                    showImageDialog(waypoint);
                }
            }
            else if (requestCode == 2)
            {
                // Request 2 follows dialog 1: the service applies the chosen activity, and the
                // resulting track goes to the export dialog.
                MenuTree menuTree = data.getParcelableExtra("menu_tree");

                if (recorderService != null)
                {
                    GPXTrack track = recorderService.applyMenuTree(menuTree);

                    (new TrackExportDialog(this).setCallback(new ExportCallback(this))).execute(track);
                }
                else
                {
                    // Without a bound service the choice cannot be applied, so the recorder is
                    // stopped and the screen closes.
                    stopRecorder();

                    finish();
                }
            }
        }
    }

    @Override
    public boolean isTrackReady()
    {
        // Ready means bound and with a last location, which is the condition for photos and
        // waypoints.
        return recorderService != null && recorderService.getLastLocation() != null;
    }

    @Override
    public void onProgress(int currentProgress)
    {
    }

    @Override
    public void onLocationChanged(Location insight)
    {
    // no handling required
    }

    @Override
    public void startRecording()
    {
        // Resuming is delegated to the service; nothing happens while unbound.
        if(recorderService != null)
        {
            recorderService.resumeRecording();
        }
    }

    @Override
    public void pauseRecording()
    {
        if (recorderService != null)
        {
            recorderService.pauseRecording();
        }
    }

    @Override
    public void stopRecording()
    {
        if (recorderService != null)
        {
            recorderService.stopRecording();
        }
    }

    @Override
    public void requestRecordingStart()
    {
        requestPermission(PermissionType.TRACK_RECORDING, new RecordingStartListener(this));
    }

    final void showStartOptions()
    {
        // The checks run in order, GPS enabled and then storage available; the first one that
        // fails only shows a toast.
        if (!LocationTracker.getInstance().isGpsEnabled())
        {
            com.c.b.BackgroundExecutor.showToast(this, R.string.GPS_nicht_verfuegbar);
        }
        else if (!PhotoStorage.isAvailable())
        {
            com.c.b.BackgroundExecutor.showToast(
                    this,
                    R.string.Das_Tracking_konnte_nicht_gestartet_werden_Bitte_uberpruefen_Sie_die_Verfuegbarkeit_Ihres_externen_Telefonspeichers);
        }
        else
        {
            GPXTrack track = getTrack();

            // A missing track, or one without an id, leads to asking for a name. An existing track
            // gets the choice of new, continue or template, which StartOptionsListener receives.
            if (track == null || track.getId() == null)
            {
                askTrackName();
            }
            else
            {
                showDialogWithCallback(
                        AlertDialogBuilder.create().setTitle(R.string.Aufzeichnen)
                                .setMessage(
                                        R.string.Neue_Tour_aufzeichnen__Tour_fortsetzen_oder_diese_Tour_als_Vorlage_verwenden_)
                                .setItems(
                                        Arrays.asList(getString(R.string.Neu), getString(R.string.Fortsetzen),
                                                getString(R.string.Vorlage))).setNegativeButton(R.string.Abbrechen)
                                .setCancelable(true), new StartOptionsListener(this));
            }

        }
    }

    @Override
    public void removeWaypoints(Collection<GPXWaypoint> waypoints)
    {
        // Requires a loaded track.
        GPXTrack track = getTrack();

        // The first pass drops only the image entries from the track's image list.
        for (GPXWaypoint waypoint : waypoints)
        {
            if (waypoint instanceof GPXImage)
            {
                track.getGpxImages().remove(waypoint);
            }
        }

        Set<String> waypointsToRemove = new HashSet<String>();

        // The second pass collects each id and deletes the matching image file for each waypoint,
        // whether it is an image or not.
        for (GPXWaypoint waypoint : waypoints)
        {
            waypointsToRemove.add(waypoint.getId());

            FileSizeFormatter.imageFile(waypoint.getId()).delete();
        }

        // If the track's cover image was among them, the first remaining image takes its place, or
        // null when no images are left, and the screen is refreshed.
        if (track.getImageId() != null && waypointsToRemove.contains(track.getImageId()))
        {
            if (track.getGpxImages().size() > 0)
            {
                track.setImageid(track.getGpxImages().get(0).getId());
            }
            else
            {
                track.setImageid(null);
            }

            ActivityResultHelper.refresh(this);
        }

        // Any non-empty input saves the track; an empty collection changes nothing.
        if (waypointsToRemove.size() > 0)
        {
            saveRecording();
        }
    }

    @Override
    public void removeWaypointsFromTrack(Collection<GPXWaypoint> waypoints)
    {
        GPXTrack track = getTrack();

        // Removes entries from the waypoint list only, without saving and without deleting files.
        track.getGpxWaypoints().removeAll(waypoints);
    }

    @Override
    public void onRecordingToggled(boolean isRecording)
    {
        if (isRecording)
        {
            showRecordingStarted();
        }
        else
        {
            showRecordingStopped();
        }
    }

    @Override
    public void onRecordingChanged(boolean isRecording)
    {
    }

    @Override
    public void onMapReady()
    {
    }

    /**
     * Replaces the service with a fresh one, optionally seeded with a geometry template.
     * startTrackPending makes setTrack request a recording start when the new track arrives.
     */
    void restartRecorder(String geometryTemplate)
    {
        setTitle("");
        startTrackPending = true;

        Intent intent = new Intent(this, TrackRecorderService.class);

        if (geometryTemplate != null)
        {
            intent.putExtra("geometryTemplate", geometryTemplate);
        }

        if (recorderService != null)
        {
            // The new intent carries only the template, none of the activity's intent extras.
            recorderService.stopSelf();
        }

        // Unbinding clears recorderService, so getTrack returns null until the new connection
        // completes.
        unbindService(serviceConnection);

        startService(intent);

        bindService(intent, serviceConnection, 0);
    }

    private void askTrackName()
    {
        DialogBuilder.create(this, new TrackNameListener(this)).setTitle(R.string.Tourname).show();
    }

    private void showWaypointDialog(GPXWaypoint waypoint)
    {
        // Track data is updated first so that the length and movement time in the message are
        // current.
        recorderService.updateTrackData();

        // For example, a movement time of 3690 becomes Math.round(61.5) = 62 before being
        // formatted as hours and minutes after the formatted length.
        String info =
                getString(R.string.Wegpunkt)
                        + " "
                        + getHelperForActivity().numberFormatter().format(recorderService.getTrack().getLength())
                        + " (+ "
                        + TimeFormatter.getInstance(this).format(
                                TimeFormat.HH_MM_h_m,
                                Math.round(recorderService.getTrack().getMovementTime() / 60.0)) + ")";

        DialogBuilder.create(this, new WaypointDialogListener(this, waypoint)).setTitle(R.string.Wegpunkt_Titel)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F).setPositiveButton(R.string.Uebernehmen).setMessage(info)
                .show();
    }

    private void showImageDialog(GPXImage waypoint)
    {
        DialogBuilder.create(this, new ImageConfirmListener(this, waypoint))
                .setOnDeleteListener(new ImageDeleteListener(this, waypoint))
                .setOnCancelListener(new ImageCancelListener(this)).setTitle(R.string.Bild_Titel)
                .setMessage(TimeFormatter.getInstance(this).formatDefault())
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F).show();
    }

    /**
     * Synchronized on the activity, like resetRecorderState, so a save and a data update never run
     * at the same time.
     */
    private synchronized void saveRecording()
    {
        if (recorderService != null)
        {
            recorderService.saveTrack();
        }
    }

    private synchronized void resetRecorderState()
    {
        if (recorderService != null)
        {
            recorderService.updateTrackData();
        }
    }

    @Override
    public void onClick(View view)
    {
        // A view tagged with a waypoint id removes that item from the combined item list and from
        // the image or waypoint list; for an image, its file is deleted too.
        if (view.getTag() != null && view.getTag() instanceof String)
        {
            boolean imageRemoved = false;

            String waypointId = (String)view.getTag();

            GPXTrack track = getTrack();

            // Only the first matching id is removed; the loop stops there.
            for (int i = 0; i < track.getGpxItems().size(); i++)
            {
                GPXWaypoint waypoint = track.getGpxItems().get(i);

                if (waypoint.getId().equals(waypointId))
                {
                    waypoint = track.getGpxItems().remove(i);

                    if (waypoint instanceof GPXImage)
                    {
                        imageRemoved = true;
                        track.getGpxImages().remove(waypoint);

                        FileSizeFormatter.imageFile(waypoint.getId()).delete();
                    }
                    else
                    {
                        track.getGpxWaypoints().remove(waypoint);
                    }

                    break;
                }
            }

            // Runs even when nothing matched; images are refreshed only when an image was removed.
            refreshTrack(imageRemoved);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ActionMode startSupportActionMode(@NonNull ActionMode.Callback callback)
    {
        // Stored so that onTabChanged can finish it; the title is set only when a mode actually
        // started.
        actionMode = super.startSupportActionMode(callback);

        if (actionMode != null)
        {
            actionMode.setTitle(R.string.Bearbeiten);
        }

        return actionMode;
    }

    @Override
    public void onTabChanged(String tabType)
    {
        // Opening the statistics tab saves the recording first; any open edit mode is then closed.
        if (tabType.equals(TourTab.TRACK_STATISTIC.name()))
        {
            saveRecording();
        }

        if (actionMode != null)
        {
            actionMode.finish();
        }
    }

    @Override
    public void onLocationsUpdated(Vector<Location> locations, Location lastLocation)
    {
        // Only an update with exactly one location rebuilds the menu and refreshes the track with
        // its images; every update is passed on to the map tab.
        if (locations.size() == 1)
        {
            supportInvalidateOptionsMenu();

            refreshTrack(true);
        }

        // update map
        MapTabFragment tab = getMapTab();

        if (tab != null)
        {
            tab.updateLocations(getTrack(), locations, lastLocation);
        }
    }

    @Override
    public void onRecorderStateChanged(RecorderState state)
    {
        // update map
        MapTabFragment tab = getMapTab();
        if (tab != null)
        {
            tab.setRecorderState(state);
        }

        // Only STARTED counts as recording for the subtitle; any other state clears it.
        onRecordingToggled(state == RecorderState.STARTED);
        invalidateOptionsMenu();
    }

    @Override
    public BaseActivity getDetailsActivity()
    {
        return this;
    }

    @Override
    public void clearTrack()
    {
        // A null track shows the import error dialog in setTrack.
        setTrack(null);
    }

    @Override
    public void setTrack(GPXTrack track)
    {
        if (track != null)
        {
            // A non-track object is handed to DetailsTabActivity without animation, and this
            // screen closes.
            if (track.getType() != OoiType.TRACK)
            {

                Intent intent = new Intent(this, DetailsTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("ooi", (Parcelable)track);

                startActivity(intent);
                finish();
            }
            else
            {

                setTitle(track.getTitle());

                supportInvalidateOptionsMenu();

                showTrackInDetails(track);

                // The pending start set by restartRecorder fires once, on the first track that
                // arrives after the restart.
                if (startTrackPending)
                {
                    requestRecordingStart();

                    startTrackPending = false;
                }
            }
        }
        else
        {
            // Null here means the GPX data could not be read.
            showOkDialogCallback(R.string.Fehler_beim_Importieren,
                    R.string.Die_GPX_Datei_konnte_nicht_gelesen_werden);
        }
    }

    @Override
    public void chooseTrackToImport(List<GPXTrack> tracks)
    {
        // The titles follow the order of the given tracks.
        List<String> titles = new ArrayList<String>();

        for (GPXTrack track : tracks)
        {
            titles.add(track.getTitle());
        }

        showDialogWithCallback(
                AlertDialogBuilder.create().setTitle(R.string.Welchen_Track_moechten_Sie_importieren_)
                        .setItems(titles).setMultiChoice(true).setNegativeButton(R.string.Abbrechen).setCancelable(true),
                new TrackIndexDialogListener(this));
    }

    /**
     * Opens this screen again with the same extras plus trackIndex; for a VIEW intent the data URI
     * is forwarded as a string.
     */
    void reopenWithTrack(int trackIndex)
    {
        Intent intent = new Intent(this, TrackingTabActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("trackIndex", trackIndex);

        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW) &&
                getIntent().getData() != null)
        {
            intent.putExtra("openedExternal", true);
            intent.putExtra("dataUriString", getIntent().getData().toString());
        }

        startActivity(intent);
    }

    final void showConnectionHint()
    {
        // Dialog 2 is answered in onDialogResult, where a positive result reopens the screen with
        // index 0.
        showDialog(
                2,
                AlertDialogBuilder
                        .create()
                        .setTitle(R.string.Hinweis)
                        .setMessage(
                                R.string.Einzelne_Tracks_werden_systemisch_bedingt_per_Luftlinie_miteinander_verbunden_)
                        .setPositiveButton(R.string.ok));
    }

    void refreshTrack(boolean updateImages)
    {
        // Updates the current tab only; with updateImages set, image views are also refreshed
        // through ActivityResultHelper.
        showTrackInDetails(getTrack());

        if (updateImages)
        {
            ActivityResultHelper.refresh(this);
        }
    }

    private void showTrackInDetails(GPXTrack track)
    {
        // Assumes that the current fragment implements GpxTrackListener; a null fragment is
        // skipped.
        GpxTrackListener tab = (GpxTrackListener)getCurrentFragment();

        if (tab != null)
        {
            tab.onTrackSelected(track);
        }
    }

    private MapTabFragment getMapTab()
    {
        // Null when no map tab exists, for example when the tab order resource leaves out MAP.
        return (MapTabFragment)findTabFragment(TourTab.MAP.name());
    }

}
