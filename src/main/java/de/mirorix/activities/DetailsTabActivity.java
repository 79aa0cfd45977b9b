/*
 * Shows the details of one tour or point of interest as tabs. The object comes either from a deep
 * link, where the URI host gives the type and the first path segment gives the id, or from an Ooi
 * passed in the intent. onCreate builds the tabs from a resource order, registers an update
 * receiver and starts an asynchronous load. Menu creation, comment images, media playback and
 * download prompts all read the detailed field, and several use it without a null check, so they
 * depend on loading having set it. Intent extras choose the start tab, single-tab mode, update
 * policy, geo game and offline saving. Audio runs through a bound media service: it is bound in
 * initMediaPlayer and onResume and unbound in onStop, while the geo game binds its own service
 * from onStart.
 */
package de.mirorix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.AppSettings;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.base.RegionSelectListener;
import de.mirorix.base.TabInfo;
import de.mirorix.bundles.MenuTree;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.DetailTabFragment;
import de.mirorix.detaillist.DetailedTourOrPoiListener;
import de.mirorix.detaillist.ImagesFragment;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.detaillist.TourTab;
import de.mirorix.detaillist.TrackingListener;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.image.CommentImageProvider;
import de.mirorix.location.LocalServiceConnection;
import de.mirorix.location.LocationTracker;
import de.mirorix.media.MediaPlayerService;
import de.mirorix.media.MediaServiceConnection;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.Comment;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.saveoffline.OfflineDownloadItem;
import de.mirorix.saveoffline.OfflineDownloadTask;
import de.mirorix.saveoffline.OfflineDownloadable;
import de.mirorix.saveoffline.OfflineSaver;
import de.mirorix.share.ListenerInterface;
import de.mirorix.share.ShareResultListener;
import de.mirorix.tools.GeoGameActions;
import de.mirorix.tools.GeoGamingService;
import de.mirorix.tools.GeoGamingServiceConnection;
import de.mirorix.util.Logger;
import de.mirorix.util.MenuHelper;
import de.mirorix.util.NetworkConfig;
import de.mirorix.util.OfflineBroadcastReceiver;
import de.mirorix.util.ScreenHelper;
import de.mirorix.views.MediaPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailsTabActivity extends BaseRegionActivity implements TrackingListener, CommentImageProvider, RegionSelectListener, OfflineDownloadable, ListenerInterface {
    ApiClient api;
    /**
     * The current details load. onDestroy cancels and clears it, and onActivityResult reuses it to
     * attach a menu-tree listener while the data is still missing.
     */
    DetailedDataLoadTask loadTask;
    private OfflineBroadcastReceiver receiver;
    OfflineDownloadTask saveTask;
    LocalServiceConnection locationConnection;
    GeoGamingServiceConnection geoGamingConnection;
    private ShareResultListener shareListener;
    /**
     * The loaded object. Menus, media, comment images and the offline offer read it, so they
     * expect the load to have set it.
     */
    DetailedTourOrPoi detailed;
    private String navigationTitle;
    Ooi ooi;
    private MediaPlayerView mediaPlayerView;
    /**
     * Created only in initMediaPlayer, and only when the object has audio. Null means there is no
     * audio player; togglePlayback and stopPlayback assume it is set.
     */
    MediaServiceConnection mediaConnection;
    /**
     * Read by the more-menu option to build a MenuTree. While it is null, that option falls
     * through and returns false.
     */
    MenuItem moreMenuItem;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = ApiClient.getInstance(this);

        // Deep-link path: a link with host naming the type and path "/42" yields id "42". A link
        // with no path segments yields an empty id, and no navigation title is set.
        if (getIntent().getData() != null) {
            final Uri link = getIntent().getData();
            // try to open an uri
            final List<String> pathSegments = link.getPathSegments();
            this.ooi = new Ooi(pathSegments.size() > 0 ? pathSegments.get(0) : "", OoiType.getByName(link.getHost()));
            // create the location tracker instance
            LocationTracker.getInstance();
        } else {
            this.navigationTitle = IntentExtras.getTitle(this);
            this.ooi = getIntent().getParcelableExtra("ooi");
        }


        // Tabs are built only on a fresh start. After recreation setupTabs is skipped and only the
        // region listener is set again.
        if (savedInstanceState == null) {
            setupTabs();
        } else {
            setRegionSelectListener(this);
        }
        if (navigationTitle != null) {
            setTitle(navigationTitle);
        }

        // Portrait is locked only when the caller asks for it, and ScreenHelper is told to reset
        // the orientation after 5000 ms.
        if (getIntent().getBooleanExtra("orientation_portrait", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ScreenHelper.resetOrientationDelayed(this, 5000L);
        }
        // This receiver is unregistered in onDestroy, so the two calls must stay paired.
        this.receiver = new DetailsOoiUpdateListener(this);
        registerReceiver(receiver, receiver.getIntentFilter());
        // Runs on every onCreate, including after recreation, so the data is always reloaded.
        loadDetails();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.details_tabactivity;
    }

    /**
     * Each call replaces loadTask with a new task for the current ooi. Callers that want a forced
     * refresh set the updatePolicy extra first, as onActivityResult does.
     */
    final void loadDetails() {
        this.loadTask = new DetailedDataLoadTask(this);
        loadTask.execute(ooi);
    }

    /**
     * Turns the tour or POI tab-order string array into TabInfo entries in array order. Names that
     * TourTab.fromName does not resolve, and tabs with no case below, are skipped.
     */
    private void setupTabs() {
        final Resources resources = getResources();
        final String[] tabs;
        if (ooi.isTour()) {
            tabs = resources.getStringArray(R.array.tab_order_details_tour);
        } else {
            tabs = resources.getStringArray(R.array.tab_order_details_poi);
        }
        final List<TabInfo> infos = new ArrayList<>();

        if (tabs != null && tabs.length > 0) {
            for (final String s : tabs) {
                final TourTab tab = TourTab.fromName(s);
                if (tab != null) {
                    final Bundle args = new Bundle();
                    switch (tab) {
                        // DETAILS, LIFTS, ELEVATIONPROFILE and OFFLINE all use DetailTabFragment
                        // and differ only in the tab-type argument.
                        case DETAILS:
                            args.putString("IDetailsFragment-tabtype", tab.name());
                            infos.add(new TabInfo(getString(R.string.Details), tab.name(), DetailTabFragment.class, args));
                            break;
                        case LIFTS:
                            // show only for skiresorts
                            if (ooi.is(OoiType.SKIRESORT)) {
                                args.putString("IDetailsFragment-tabtype", tab.name());
                                infos.add(new TabInfo(getString(R.string.Lifte_Pisten), tab.name(), DetailTabFragment.class, args));
                            }
                            break;
                        case ELEVATIONPROFILE:
                            args.putString("IDetailsFragment-tabtype", tab.name());
                            infos.add(new TabInfo(getString(R.string.Profil), tab.name(), DetailTabFragment.class, args));
                            break;
                        case OFFLINE:
                            args.putString("IDetailsFragment-tabtype", tab.name());
                            infos.add(new TabInfo(getString(R.string.Offline), tab.name(), DetailTabFragment.class, args));
                            break;
                        // The images tab gets no argument bundle.
                        case IMAGES:
                            infos.add(new TabInfo(getString(R.string.Bilder), tab.name(), ImagesFragment.class));
                            break;

                        case MAP:
                            if (getIntent().hasExtra("qrCodeContent")) {
                                args.putString("qrCodeContent", getIntent().getStringExtra("qrCodeContent"));
                            }
                            // The game id may be null here when no geo game is running.
                            args.putString("game_id", getIntent().getStringExtra("game_id"));
                            args.putBoolean("hide_my_map_panel", true);
                            infos.add(new TabInfo(getString(R.string.Karte), tab.name(), MapFragment.class, args));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        String startTabKey = null;
        // A forced single-tab key overrides startTabKey and also hides the tab bar.
        if (getIntent().getStringExtra("forcedSingleTabKey") != null) {
            startTabKey = getIntent().getStringExtra("forcedSingleTabKey");
            setTabBarVisible(false);
        } else if (getIntent().getStringExtra("startTabKey") != null) {
            startTabKey = getIntent().getStringExtra("startTabKey");
        }
        // A key that matches no tab is normalised: if TourTab.fromName resolves it, the enum name
        // replaces it. Otherwise initTabs receives the key unchanged.
        if (startTabKey != null && !hasTab(startTabKey)) {
            final TourTab tab = TourTab.fromName(startTabKey);
            if (tab != null) {
                startTabKey = tab.name();
            }
        }
        initTabs(startTabKey, infos.toArray(new TabInfo[infos.size()]));

        setRegionSelectListener(this);
    }

    /**
     * Uses the same priority as setupTabs: the forced single tab first, then the start tab, else
     * the first tab.
     */
    public void showInitialTab() {
        if (getIntent().getStringExtra("forcedSingleTabKey") != null) {
            selectTab(getIntent().getStringExtra("forcedSingleTabKey"), true);
        } else if (getIntent().getStringExtra("startTabKey") != null) {
            selectTab(getIntent().getStringExtra("startTabKey"), false);
        } else {
            selectTabAt(0);
        }
    }

    /**
     * Resolves the key the same way as setupTabs. If it still matches no tab, nothing is selected
     * and the tab bar stays visible.
     */
    private void selectTab(String tabKey, final boolean single) {
        if (!hasTab(tabKey)) {
            final TourTab tab = TourTab.fromName(tabKey);
            if (tab != null) {
                tabKey = tab.name();
            }
        }
        if (hasTab(tabKey)) {
            setCurrentTab(tabKey);
            if (single) {
                setTabBarVisible(false);
            }
        }
    }

    /**
     * An explicit updatePolicy extra wins, and a value that valueOf cannot parse falls back to
     * NONE. Without the extra, ski resorts get STRICT and everything else gets NONE. When offline
     * the result is always NONE: an extra of "FORCE" gives FORCE online but NONE offline.
     */
    final StrictnessLevel getUpdatePolicy() {
        StrictnessLevel updatePolicy = StrictnessLevel.NONE;
        if (getIntent().hasExtra("updatePolicy")) {
            try {
                updatePolicy = StrictnessLevel.valueOf(getIntent().getStringExtra("updatePolicy"));
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
                updatePolicy = StrictnessLevel.NONE;
            }
        } else if (ooi.is(OoiType.SKIRESORT)) {
            updatePolicy = StrictnessLevel.STRICT;
        }

        return NetworkConfig.isOnline() ? updatePolicy : StrictnessLevel.NONE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the player service only if initMediaPlayer created a connection. This pairs with
        // the unbind in onStop.
        if (AppSettings.isAudioEnabled() && mediaConnection != null) {
            final Intent bindIntent = new Intent(this, MediaPlayerService.class);
            bindService(bindIntent, mediaConnection, Context.BIND_AUTO_CREATE);
        }

        // The saveOffline extra is not cleared, so the save runs again on every resume.
        if (getIntent().getBooleanExtra("saveOffline", false)) {
            OfflineSaver.save(this, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The contest path stops the geo gaming service and removes the extra, so the contest is
        // shown at most once per intent.
        if (getIntent().hasExtra("show_contest")) {
            stopService(new Intent(this, GeoGamingService.class));
            getIntent().removeExtra("show_contest");
            GeoGameActions.showContestIfDone(this, getIntent().getStringExtra("game_id"));
        } else if (getIntent().hasExtra("game_id")) {
            if (ConnectivityChecker.isConnected(this)) {
                startGeoGame();
            } else {
                stopService(new Intent(this, GeoGamingService.class));
            }
        }

    }

    @Override
    protected void onPause() {
        // The progress dialog is dismissed before the base pause runs.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (AppSettings.isAudioEnabled() && mediaConnection != null) {
            // The title and this intent are handed to the connection before unbinding. This reads
            // detailed, so it needs loaded data.
            mediaConnection.updateNotification(detailed.getTitle(), getIntent());

            unbindService(mediaConnection);
        }
        if (this.geoGamingConnection != null) {
            geoGamingConnection.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // Pauses playing audio before leaving with back.
        if (AppSettings.isAudioEnabled() && mediaConnection != null && mediaConnection.isPlaying()) {
            mediaConnection.pause();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The load is cancelled with interruption, while the save task is cancelled without it.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.saveTask != null) {
            this.saveTask.cancel(false);
            this.saveTask = null;
        }
        // The media service is stopped only when it is not playing, so running audio continues
        // after the activity is destroyed.
        if (AppSettings.isAudioEnabled() && mediaConnection != null && !mediaConnection.isPlaying()) {
            stopService(new Intent(this, MediaPlayerService.class));
        }
        // Unbinds the location service only when it is bound; unbinding an unbound connection
        // would throw.
        if (this.locationConnection != null && locationConnection.isBound()) {
            unbindService(locationConnection);
        }
        unregisterReceiver(receiver);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Logger.debug(getClass(), "ONCREATEOPTIONSMENU");
        // No items are inflated until details are loaded, so an early menu holds only what the
        // base class adds.
        if (detailed != null) {
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.more_menu, menu);
            inflater.inflate(R.menu.detailstabactivity_menu, menu);
            Logger.debug(getClass(), "CurrentObjectData != null ");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Menu population runs in the background and finishes in a callback. Returning true keeps
        // the menu displayable meanwhile.
        com.c.b.BackgroundExecutor.executeAsync(new DetailsMenuPopulateTask(this, menu), new DetailsMenuPrepareCallback(this, menu));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The base class gets the first chance to handle the item.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.more_menu_item:
                if (moreMenuItem != null) {
                    final Intent intent = new Intent(this, GroupedMenuActivity.class);
                    intent.putExtra("menu_tree", new MenuTree(moreMenuItem));
                    // Request code 33 brings the chosen MenuTree back to onActivityResult.
                    startActivityForResult(intent, 33);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void setResultListener(final ShareResultListener listener) {
        this.shareListener = listener;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Share results are forwarded only when a listener was registered through
        // setResultListener.
        if (requestCode == 8004 && this.shareListener != null) {
            this.shareListener.onResult(resultCode, data);
        } else if (requestCode == 432 || requestCode == 434) {
            if (ActivityResultHelper.isOk(resultCode)) {
                Logger.info(getClass(), "forced refreshing data after new condition or comment was created");
                getIntent().putExtra("updatePolicy", StrictnessLevel.FORCE.name());
                loadDetails();
            }
        } else if (requestCode == 433) {
            if (ActivityResultHelper.isDataChanged(resultCode, data)) {
                Logger.info(getClass(), "forced refreshing data after details view closed");
                getIntent().putExtra("updatePolicy", StrictnessLevel.FORCE.name());
                loadDetails();
            }
        } else if (requestCode == 5320) {
            if (ActivityResultHelper.isOk(resultCode)) {
                Logger.info(getClass(), "send mail succeeded");
                GeoGameActions.showEmailSent(this, getIntent().getStringExtra("game_id"));
            }
        } else if (requestCode == 33 && ActivityResultHelper.isOkWithData(resultCode, data)) {
            final MenuTree tree = data.getParcelableExtra("menu_tree");
            if (detailed != null) {
                MenuHelper.applyMenuTree(this, detailed, tree);
            } else {
                if (loadTask == null) {
                    loadTask = new DetailedDataLoadTask(this);
                    loadTask.execute(ooi);
                }
                loadTask.setListener(new DetailsMenuTreeCallback(this, tree));
            }
        }
        // The base class always sees the result as well, including codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onDialogResult(final int dialogId, final ActionEvent event, final Intent data) {
        switch (dialogId) {
            // 201 is the confirm dialog from offerSaveOffline; only the positive button saves.
            case 201:
                if (event == ActionEvent.POSITIVE) {
                    OfflineSaver.save(this, false);
                }
                return true;
            default:
                return super.onDialogResult(dialogId, event, data);
        }
    }


    /**
     * The position indexes the comments of the loaded object. The result holds one id per gallery
     * image, in gallery order, and is empty for a comment without images.
     */
    @Override
    public String[] getCommentImageIds(final int position) {
        final Comment comment = detailed.getComments().get(position);
        final String[] ids = new String[comment.getGalleryImages().size()];
        for (int i = 0; i < comment.getGalleryImages().size(); i++) {
            ids[i] = comment.getGalleryImages().get(i).getId();
        }
        return ids;
    }


    /**
     * Same walk as getCommentImageIds, but collects descriptions.
     */
    @Override
    public String[] getCommentImageDescriptions(final int position) {
        final Comment comment = detailed.getComments().get(position);
        final String[] ids = new String[comment.getGalleryImages().size()];
        for (int i = 0; i < comment.getGalleryImages().size(); i++) {
            ids[i] = comment.getGalleryImages().get(i).getDescription();
        }
        return ids;
    }


    @Override
    public Ooi[] getOoisToDownload() {
        // A running geo game takes precedence and is downloaded as a single GEOGAME Ooi. Otherwise
        // the shown ooi is used, and null is returned when neither exists.
        final String gameId = getIntent().getStringExtra("game_id");
        if (gameId != null) {
            Logger.debug(getClass(), "ooi to download is geo game " + gameId);
            return new Ooi[]{new Ooi(gameId, OoiType.GEOGAME)};
        } else if (this.ooi != null) {
            return new Ooi[]{this.ooi};
        }
        return null;
    }


    @Override
    public boolean isDownloadable() {
        return true;
    }

    /**
     * Acts only when audio is enabled, a connection exists and nothing is prepared yet. A media
     * file missing locally leads to a download prompt; an existing one plays from its file URI.
     */
    final void playMedia() {
        if (AppSettings.isAudioEnabled() && this.mediaConnection != null && !mediaConnection.isPrepared()) {
            final OfflineDownloadItem toDownload = new OfflineDownloadItem(getMediaUrl());
            final File currentFile = toDownload.getLocalFile(this);
            if (currentFile == null || !currentFile.exists()) {
                showDownloadPrompt(toDownload);
            } else {
                final Uri mediaUri = Uri.fromFile(currentFile);
                mediaConnection.loadAndPlay(mediaUri);
            }
        }
    }

    /**
     * Called only from playOrOpenMedia after its null check. It either loads the media first or
     * resumes the prepared player.
     */
    private void togglePlayback() {
        if (!mediaConnection.isPrepared()) {
            playMedia();
        } else {
            mediaConnection.play();
        }
    }

    private void stopPlayback() {
        mediaConnection.pause();
    }

    /**
     * The player view is shown and its play button wired even without audio. Only with audio is
     * the service started and then bound, so it keeps running after unbinding, and playback begins
     * at once.
     */
    final void initMediaPlayer() {
        mediaPlayerView = (MediaPlayerView) findViewById(R.id.detailsMediaPlayer);
        mediaPlayerView.setVisibility(View.VISIBLE);
        mediaPlayerView.setOnPlayButtonClickedListener(new DetailsButtonClickListener(this));
        if (detailed.getAudio() != null) {
            mediaPlayerView.setOnFwdButtonClickedListener(new ForwardSeekClickListener(this));
            mediaPlayerView.setOnBwdButtonClickedListener(new RewindClickListener(this));
            mediaPlayerView.setOnProgressChangedListener(new DetailsTabSelectedListener(this));
            mediaConnection = new MediaServiceConnection(mediaPlayerView);
            final Intent intent = new Intent(this, MediaPlayerService.class);
            startService(intent);
            bindService(intent, mediaConnection, Context.BIND_AUTO_CREATE);
            playMedia();
        }

    }

    /**
     * With audio, a playing track is paused, otherwise playback is toggled, and nothing happens
     * when no connection exists. Without audio, the media is treated as video and opened from its
     * local file in VideoViewActivity.
     */
    final void playOrOpenMedia() {
        if (detailed.getAudio() != null) {
            if (mediaConnection != null) {
                if (mediaConnection.isPlaying()) {
                    stopPlayback();
                } else {
                    togglePlayback();
                }
            }
        } else {
            final OfflineDownloadItem toDownload = new OfflineDownloadItem(getMediaUrl());
            final File currentVideo = toDownload.getLocalFile(this);
            if (currentVideo == null || !currentVideo.exists()) {
                showDownloadPrompt(toDownload);
            } else {
                final Intent videoStart = new Intent(this, VideoViewActivity.class);
                videoStart.putExtra("VIDEO_URI", currentVideo.getAbsolutePath());
                startActivity(videoStart);
            }
        }
    }

    /**
     * Does nothing when no player connection exists.
     */
    void seekMediaTo(final int progress) {
        if (mediaConnection != null) {
            mediaConnection.seekTo(progress);
        }
    }

    /**
     * The prompt text depends on whether the media is audio or video. The handler receives the
     * item to download if the user agrees.
     */
    private void showDownloadPrompt(final OfflineDownloadItem toDownload) {
        final int resid;
        if (detailed.getAudio() != null) {
            resid = R.string.Der_Audiokommentar_ist_aktuell_nicht_auf_Ihrem_Geraet_verfuegbar__Soll_dieser_jetzt_geladen_werden_;
        } else {
            resid = R.string.Der_Videokommentar_ist_aktuell_nicht_auf_Ihrem_Geraet_verfuegbar__Soll_dieser_jetzt_geladen_werden_;
        }
        this.showDialogWithCallback(AlertDialogBuilder.create().setTitle(R.string.Hinweis).setMessage(resid) //
                .setPositiveButton(R.string.Herunterladen).setNegativeButton(R.string.Abbrechen), //
                new SaveOfflineResultHandler(this, toDownload));
    }

    private String getMediaUrl() {
        // Audio takes precedence over video.
        return detailed.getAudio() != null ? detailed.getAudio() : detailed.getVideo();
    }

    private void startGeoGame() {
        final String gameId = getIntent().getStringExtra("game_id");
        if (gameId != null) {
            // Whether the start_game extra is present is passed as a flag. The connection is kept
            // so onStop can unbind it.
            this.geoGamingConnection = new GeoGamingServiceConnection(this, gameId, getIntent().hasExtra("start_game"), new DetailsActionCallback(this, gameId));
            this.bindService(new Intent(this, GeoGamingService.class), geoGamingConnection, Context.BIND_AUTO_CREATE);
        }
    }

    final void refreshDetails() {
        // The current tab fragment is cast to DetailedTourOrPoiListener, so every tab fragment
        // must implement it.
        final DetailedTourOrPoiListener listener = (DetailedTourOrPoiListener) getCurrentFragment();
        if (listener != null) {
            listener.showTourOrPoi(this.detailed);
        }
    }

    final MapFragment getMapFragment() {
        // Returns whatever fragment is registered under the MAP key, cast to MapFragment.
        return (MapFragment) findTabFragment(TourTab.MAP.name());
    }

    final void showStationHint() {
        showPositiveDialog(0,
                R.string.Die_naechste_Station_ist_in_der_Karte_markiert_,
                R.string.Los_gehts_);
    }

    final void offerSaveOffline() {
        // The extra is cleared before the dialog, so the offer appears at most once per intent. It
        // is also skipped for objects already saved offline.
        if (!detailed.isSavedOffline() && getIntent().getBooleanExtra("save_offline", false)) {
            getIntent().putExtra("save_offline", false);

            showConfirmDialog(201, R.string.Offline_speichern, R.string.Save_Offline_Hint,
                    R.string.Offline_speichern, R.string.Spaeter, false);
        }
    }

    @Override
    public void onLoadingChanged(final boolean show) {
        if (show) {
            setProgressVisible(true);
        } else {
            setProgressVisible(false);
        }
    }

    @Override
    public void onFlagChanged(final boolean flagged) {
    }

    @Override
    public void onRetry() {
    }

    public DetailedTourOrPoi getDetailedObject() {
        return this.detailed;
    }

    @Override
    public void onTabChanged(final String key) {
        if (mediaPlayerView != null) {
            mediaPlayerView.setVisibility(key.equals(TourTab.DETAILS.name()) ? View.VISIBLE : View.GONE);
        }
    }

    public static void open(final Activity context, final TourOrPoi data) {
        final Intent intent = new Intent(context, DetailsTabActivity.class);
        IntentExtras.putTitle(intent, data.getTitle());
        intent.putExtra("ooi", data);
        Logger.debug(DetailsTabActivity.class, "opening details for object of type " + data.getType().getName());
        // Started for result with 433, so the caller can reload when the details report changed
        // data.
        context.startActivityForResult(intent, 433);
    }

}
