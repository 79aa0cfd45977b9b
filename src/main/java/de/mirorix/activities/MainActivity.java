/*
 * Runs the app's start screen. onCreate builds the layout, and on a fresh launch (no saved state)
 * it also records install and start events, settles the offline migration flags, offers pending
 * media downloads, requests an optional permission, resets the tree and region caches and may
 * schedule a region tree refresh. The CompatibilityService connection is created in onCreate,
 * bound in onStart and unbound in onStop, so these calls must keep that order. Download offers
 * reach the user in one of two ways. A notification reopens this activity with a DownloadUrls
 * extra, which onNewIntent handles; otherwise a dialog is shown directly.
 */
package de.mirorix.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.config.freshness.FreshnessConfig;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.api.ApiConnector;
import de.mirorix.api.CompatibilityService;
import de.mirorix.application.AppConfig;
import de.mirorix.application.AppSettings;
import de.mirorix.application.LayoutProvider;
import de.mirorix.application.NavigationLayout;
import de.mirorix.application.PermissionType;
import de.mirorix.community.CommunityManager;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.framework.NotificationHelper;
import de.mirorix.image.TintedLayerDrawable;
import de.mirorix.util.DialogResultHandler;
import de.mirorix.util.Logger;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.objects.TreeType;
import de.mirorix.saveoffline.OfflineDatabaseMigration;
import de.mirorix.saveoffline.OfflineDownloadItem;
import de.mirorix.saveoffline.OfflineDownloadTask;
import de.mirorix.tools.ContentCollectorService;
import de.mirorix.tracing.AspectX;
import de.mirorix.tracing.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MainActivity extends NavigationBaseActivity {

  private LinearLayout infoButtonLayout;
  private View footerView;
  /**
   * Read by onCreate and updateLayout, so it must be set before the first updateLayout call.
   */
  private LayoutProvider navigationState;
  private CompatibilityServiceConnection compatibilityConnection;

  /**
   * Set only when onNewIntent resumes a paused download; onStop cancels it.
   */
  OfflineDownloadTask offlineDownloadTask;
  ApiConnector apiSettings;
  ApiClient apiClient;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize();
    Logger.init(this);
    setContentView(R.layout.main);
    compatibilityConnection = new CompatibilityServiceConnection(this,
      savedInstanceState == null && AppConfig.getPrefs().isNewInstall()
      && AppConfig.getDownloadSettings().hasPendingDownloads());

    // init api settings
    apiSettings = ApiConnector.getInstance(this);
    apiClient = ApiClient.getInstance(this);

    // update api region tree if needed
    if (AppSettings.needsRegionRefresh()) {
      apiClient.getRegionApi().refresh();
    }

    Resources resources = getResources();
    footerView = findViewById(R.id.mainactivity_footer);
    infoButtonLayout = (LinearLayout) findViewById(R.id.mainactivity_btn_info_layout);
    navigationState = AppSettings.getLayoutProvider();

    // attach info button
    if (navigationState.isNotRestricted()) {
      // The info button gets a listener and a tinted icon only when the layout provider is not
      // restricted. The icon tint is black or white depending on the black-info-button setting.
      infoButtonLayout.setOnClickListener(new MoreClickListener(this));
      ImageView infoButton = (ImageView) findViewById(R.id.mainactivity_btn_info);
      if (infoButton != null) {
        infoButton.setImageDrawable(new TintedLayerDrawable(
          R.drawable.btn_info_white, R.color.colorAccent,
          navigationState.isBlackInfoButtonEnabled() ? R.color.black : R.color.white));
      }
    }

    updateLayout(resources.getConfiguration());

    if (savedInstanceState == null) {
      // check if this is a new install
      Tracker tracker = Tracker.getInstance();
      // Read once and passed to the later steps. It is cleared right after tracking, so following
      // launches are no longer new installs.
      boolean isNewInstall = AppConfig.getPrefs().isNewInstall();
      if (isNewInstall) {
        tracker.track(AspectX.APP_INSTALLED);
        AppConfig.getPrefs().setNewInstall(false);
      }
      tracker.track(AspectX.APP_STARTED);

      // check config if offline compatibility mode needed
      checkOfflineCompatMode(isNewInstall);

      // handle a pending download request
      handleDownloadRequest(isNewInstall);

      // request permission
      requestPermissionForResult(
        CompatibilityService.shouldSkipConversion((Context) this, isNewInstall)
        ? PermissionType.TRACK_RECORDING_OPTIONAL
        : PermissionType.LOCATION_OPTIONAL,
        new CompatibilityCheckCallback(this, isNewInstall));

      // reset caches
      for (TreeType treeType : TreeType.values()) {
        // Both cache calls are made with nulls for every TreeType constant.
        AppConfig.getTreeConfig(treeType).updateCache(null, null);
        AppConfig.getTreeConfig(treeType).removeCache(null, null);
      }
      AppConfig.getRegionCache().reset(null);
      CommunityManager.init(this);

      // register for dialog results
      DialogResultHandler.register(this);

      // check if last region refresh has expired
      long lastRegionCheck = AppConfig.getPrefs().getLastRegionCheck();
      long currentTime = System.currentTimeMillis();
      // A non-forced refresh starts once the stored check time plus the hoursToMillis(12.0)
      // interval lies in the past, and the check time is then moved to now. A forced refresh runs
      // only while the interval has not expired, and it leaves the timestamp unchanged.
      if (lastRegionCheck + FreshnessConfig.getInstance().hoursToMillis(12.0) < currentTime) {
        new RegionTreeUpdateTask(this).startTask(new Boolean[]{false});
        AppConfig.getPrefs().setLastRegionCheck(currentTime);
      }
      // check if a forced refresh is requested
      else if (AppSettings.shouldForceRegionUpdate()) {
        new RegionTreeUpdateTask(this).startTask(new Boolean[]{true});
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    bindService(new Intent(this, CompatibilityService.class), compatibilityConnection,
      Context.BIND_AUTO_CREATE);
  }

  @Override
  public void onStop() {
    // Cancels any download started from onNewIntent. Unbinding here pairs with the bind in
    // onStart.
    if (offlineDownloadTask != null) {
      offlineDownloadTask.cancel(false);
    }
    unbindService(compatibilityConnection);
    super.onStop();
  }

  final void loadSavedNavigation() {
    // Starts ContentCollectorService with the saved item's URI and title under collector_uri and
    // collector_name. Nothing happens when no navigation is saved.
    NavigationItem item = AppSettings.getSavedNavigation();
    if (item != null) {
      Intent intent = new Intent(MainActivity.this, ContentCollectorService.class);
      intent.putExtra("collector_uri", item.getUri());
      intent.putExtra("collector_name", item.getTitle());
      startService(intent);
    }
  }

  /**
   * Check if migration of old offline databases needed
   */
  private void checkOfflineCompatMode(boolean isNewInstall) {
    // check if old databases need to be migrated
    if (AppSettings.isLocationEnabled() && AppConfig.getOfflineSettings()
      .needsMigration()) {
      // check if installation is old or new
      if (isNewInstall) {
        // nothing to migrate for new installations
        AppConfig.getOfflineSettings().setNeedsMigration(false);
      } else {
        // for old installs check if old databases persist
        if (AppConfig.getOfflineSettings().needsMigration()) {
          Logger.debug(getClass(), "checkOfflineCompatMode: count old databases: "
            + OfflineDatabaseMigration.findOldDatabases().size());
          // Records whether any old databases remain. Every branch of this method ends by clearing
          // needsMigration, so the check runs only until one launch reaches it.
          AppConfig.getOfflineSettings()
            .setHasOldDatabases(!OfflineDatabaseMigration.findOldDatabases().isEmpty());
          AppConfig.getOfflineSettings().setNeedsMigration(false);
        }
      }
    } else {
      AppConfig.getOfflineSettings().setNeedsMigration(false);
    }
  }

  final void showGpsNotActivatedMessage() {
    com.c.b.BackgroundExecutor.showToast(this, R.string.gps_notactivated_msg);
  }

  private void handleDownloadRequest(boolean isNewInstall) {
    try {
      if (isNewInstall) {
        // on first start, offer the download urls as a notification
        if (!AppSettings.hasDownloadUrls()) {
          // Without download URLs the notification is skipped. The exception is caught at the end
          // of the method, which only prints its stack trace.
          throw new Resources.NotFoundException("Array was found but is broken or empty");
        }
        // intent to start the dialog
        NotificationManager notificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification reopens this activity with the URLs attached. onNewIntent, or the else
        // branch below on a fresh start, turns them into the download dialog.
        Intent downloadUrlIntent = new Intent(this, MainActivity.class);
        downloadUrlIntent.putExtra("DownloadUrls", AppSettings.getDownloadUrls());
        int messageId;
        // Picks the title: audio and video together use the media text, audio alone uses the audio
        // text, and every other case uses the video text.
        if (AppSettings.hasAudio() && AppSettings.hasVideo())
          messageId = R.string.Zusaetzliche_Medieninhalte;
        else if (AppSettings.hasAudio()) messageId = R.string.Zusaetzliche_Audioinhalte;
        else messageId = R.string.Zusaetzliche_Videoinhalte;
        Notification builder =
          NotificationHelper.createNotification(getApplicationContext(),
            R.drawable.ic_notify_download)
            .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
            .setContentTitle(getString(messageId))
            .setContentText(getString(R.string.download_now_msg))
            .setContentIntent(
              PendingIntent.getActivity(this, 0, downloadUrlIntent, PendingIntent.FLAG_UPDATE_CURRENT))
            .build();

        // The notification id is the number of download URLs; for example, three URLs give id 3.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0.
        notificationManager.notify(AppSettings.getDownloadUrls().length, builder);
      } else {
        if (AppSettings.hasDownloadUrls() && AppConfig.getDownloadSettings().isPromptEnabled()) {
          OfflineDownloadItem[] array = OfflineDownloadItem.fromUrls(AppSettings.getDownloadUrls());
          showDownloadDialog(array);
        } else if (getIntent().getStringArrayExtra("DownloadUrls") != null) {
          // Reuses onNewIntent to show the dialog for URLs carried by the intent that launched the
          // activity.
          onNewIntent(getIntent());
        }
      }
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected NavigationLayout getNavigationLayout() {
    return navigationState.getMainNavigationLayout();
  }

  @Override
  public NavigationItem getNavigationItem() {
    return AppSettings.getNavigationMenu();
  }

  @Override
  protected void updateLayout(Configuration config) {
    super.updateLayout(config);
    // Landscape hides both views. Portrait shows each view only when its condition holds, and
    // otherwise leaves it as it was. Any other orientation changes nothing.
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      infoButtonLayout.setVisibility(View.GONE);
      footerView.setVisibility(View.GONE);
    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (navigationState.isNotRestricted()) {
        infoButtonLayout.setVisibility(View.VISIBLE);
      }
      if (getNavigationLayout().isFooterVisible()) {
        footerView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Shows the dialog asking whether the given offline items should be downloaded.
   */
  private void showDownloadDialog(OfflineDownloadItem[] aOfflineMaps) {
    // The message depends on whether the download can be resumed. The answer goes to
    // DownloadDialogListener together with the items.
    int messageId =
      AppConfig.getDownloadSettings().isResumable() ? R.string.download_audio_continue_msg
        : R.string.download_audio_start_msg;
    showDialogWithCallback(
      AlertDialogBuilder.create().setMessage(messageId).setCancelable(true)
        .setCheckBoxText(R.string.Diesen_Hinweis_nicht_mehr_zeigen)
        .setPositiveButton(R.string.Herunterladen).setNegativeButton(R.string.Nein),
      new DownloadDialogListener(this, aOfflineMaps));
  }

  @Override
  public void onNewIntent(Intent intent) {
    String[] urlArray = intent.getStringArrayExtra("DownloadUrls");
    // A DownloadUrls extra opens the dialog, and the extra is then removed from the activity's own
    // intent so it is not handled again. A DownloadPaused extra restarts the download of all
    // configured URLs in a task kept for onStop to cancel.
    if (urlArray != null) {
      showDownloadDialog(OfflineDownloadItem.fromUrls(urlArray));
      getIntent().removeExtra("DownloadUrls");
    } else if (intent.hasExtra("DownloadPaused")) {
      OfflineDownloadItem[] array = OfflineDownloadItem.fromUrls(AppSettings.getDownloadUrls());
      offlineDownloadTask = new OfflineDownloadTask(this, true);
      offlineDownloadTask.execute(array);
    }
  }

  @Override
  public boolean onDialogResult(int dialogCode, ActionEvent action, Intent extras) {
    boolean isHandled = true;
    // DialogResultHandler gets the first chance at every result. Code 1 is the dialog from
    // showAppStartMessage, and other codes go to the superclass. The method returns true unless
    // the superclass reports the result as unhandled.
    if (!DialogResultHandler.handleResult(this, dialogCode, action, extras)) {
      if (dialogCode == 1) {
        switch (action) {
          case POSITIVE:
            // On a positive answer, the download prompt flag is set to the opposite of the
            // checkbox, so ticking it turns the prompt off. Other actions change nothing.
            boolean isDontShow = IntentExtras.isDontAskAgainChecked(extras);
            AppConfig.getDownloadSettings().setPromptEnabled(!isDontShow);
            break;
          default:
            break;
        }
      } else {
        isHandled = super.onDialogResult(dialogCode, action, extras);
      }
    }
    return isHandled;
  }

  final void showAppStartMessage() {
    String message;
    String welcomeMessage = getString(R.string.app_start_message);
    try {
      // The resource text is URL-decoded as UTF-8 before it is shown, so escapes such as %20
      // become spaces. The raw text is kept if decoding throws.
      message = URLDecoder.decode(welcomeMessage, "utf-8");
    } catch (UnsupportedEncodingException e) {
      message = getString(R.string.app_start_message);
      e.printStackTrace();
    }
    // Shown under dialog code 1, which onDialogResult handles. Back cancels the dialog, but
    // touching outside does not.
    showDialog(1, AlertDialogBuilder.create().setMessage(message)
      .setPositiveButton(R.string.ok).setCancelable(true).setCanceledOnTouchOutside(false).setCheckBoxVisible(true)
      .setCheckBoxText(R.string.Diesen_Hinweis_nicht_mehr_zeigen));

  }
}
