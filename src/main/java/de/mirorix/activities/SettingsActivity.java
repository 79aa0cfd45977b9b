/*
 * Builds the settings screen from the feature flags in AppSettings and the current values in
 * AppConfig2. Each section (offline storage, mobile sync, map content, navigation, pictures) is
 * either wired to its toggle listeners or hidden. For offline storage it keeps two storage
 * helpers, shows the chosen directory on a button and runs a cancellable background size
 * calculation whose result becomes that button's value text. Directory changes made through
 * setOfflineDirectory or onDirectoryChanged both end in startSizeCalculation. The showDirPicker
 * flag is saved and restored with the instance state, and showDirPickerIfNeeded acts on it only
 * while the activity is resumed.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionType;
import de.mirorix.bundles.MenuTree;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.saveoffline.DirectoryChangeListener;
import de.mirorix.saveoffline.OfflineManager;
import de.mirorix.saveoffline.OfflineOptionsDialog;
import de.mirorix.saveoffline.OfflineStorage;
import de.mirorix.saveoffline.OoiOfflineStorage;
import de.mirorix.saveoffline.SizeCalculationListener;
import de.mirorix.saveoffline.SizeCalculationTask;
import de.mirorix.util.FileSizeFormatter;
import de.mirorix.util.Logger;
import de.mirorix.views.SelectionButton;

import java.io.File;
import java.util.List;

public class SettingsActivity extends BaseActivity implements DirectoryChangeListener, SizeCalculationListener {

	/**
	 * The two storage helpers and the three buttons are only assigned when isOfflineSupported() is
	 * true; otherwise they stay null.
	 */
	OfflineStorage offlineStorage;
	OoiOfflineStorage ooiOfflineStorage;

	SelectionButton offlineDirectoryButton;
	SelectionButton offlineEntriesMapButton;
	SelectionButton offlineEntriesOoiButton;

	/**
	 * Pending request to open the directory options dialog; it is cleared as soon as the dialog is
	 * shown.
	 */
	boolean showDirPicker;

	/**
	 * The current size calculation, if any; it is cancelled before a new one starts and again in
	 * onStop.
	 */
	private SizeCalculationTask sizeCalculationTask;
	/**
	 * Registered in onCreate only under offline support, so onDestroy unregisters it only when it
	 * is non-null.
	 */
	private de.mirorix.util.OfflineBroadcastReceiver storageReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityLayout layout = setContentLayout(R.layout.activity_settings);

		// Registers with OfflineManager only on a fresh start, not when the activity is recreated
		// from saved state.
		if (savedInstanceState == null && AppConfig2.getOfflineConfig().isOfflineEnabled()) {
			OfflineManager.register(this, new SettingsRefreshListener(this));
		}

		setTitle(IntentExtras.getTitle(this, R.string.Einstellungen));

		// The mobile sync switch is wired only when supported, starting from the stored sync
		// setting.
		Switch offlineMapSyncSwitch = (Switch) layout.findView(R.id.settings_sync_on_mobile_network);
		if (AppSettings.isMobileSyncSupported()) {
			offlineMapSyncSwitch.setChecked(AppConfig2.getSyncConfig().isSyncOnMobileNetwork());
			offlineMapSyncSwitch.setOnCheckedChangeListener(new MapToggleListener(this));
		} else
			offlineMapSyncSwitch.setVisibility(View.GONE);

		Switch offlineToggleSwitch = (Switch) layout.findView(R.id.settings_offline_mode_switch);
		if (AppSettings.getOfflineSettings().isOfflineSupported()) {
			// The switch shows the inverse of online mode, so checked means offline.
			offlineToggleSwitch.setChecked(!AppConfig2.getMapConfig().isOnlineMode());
			offlineToggleSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));
			ooiOfflineStorage = new OoiOfflineStorage(this);
			offlineStorage = new OfflineStorage(this);
			offlineDirectoryButton = (SelectionButton) layout.findView(R.id.settings_offline_directory_btn);
			offlineDirectoryButton.setSubText(offlineStorage.getDisplayName());
			offlineDirectoryButton.setOnClickListener(new DirectoryPickerClickListener(this));
			offlineEntriesMapButton = (SelectionButton) layout.findView(R.id.settings_offline_entries_map_btn);
			offlineEntriesMapButton.setOnClickListener(new OfflineMapClickListener(this));
			// Both entry buttons are enabled only while the offline config is off, which is also
			// the only case in which updateOfflineEntryCount counts entries.
			offlineEntriesMapButton.setEnabled(!AppConfig2.getOfflineConfig().isOfflineEnabled());
			offlineEntriesOoiButton = (SelectionButton) layout.findView(R.id.settings_offline_entries_ooi_btn);
			offlineEntriesOoiButton.setOnClickListener(new OfflineOoiClickListener(this));
			offlineEntriesOoiButton.setEnabled(!AppConfig2.getOfflineConfig().isOfflineEnabled());

			storageReceiver = new SettingsValueChangeListener(this);
			// Registered with the intent filter that the receiver itself supplies.
			registerReceiver(storageReceiver, storageReceiver.getIntentFilter());
		} else {
			layout.findView(R.id.settings_offline_layout).setVisibility(View.GONE);
			offlineToggleSwitch.setVisibility(View.GONE);
		}
		// The separator is hidden only when both switches above it are gone, that is, when neither
		// mobile sync nor offline support is available.
		if (offlineToggleSwitch.getVisibility() == View.GONE && offlineMapSyncSwitch.getVisibility() == View.GONE)
			layout.findView(R.id.settings_mobile_network_separator).setVisibility(View.GONE);

		// The section appears if at least one of its two switches applies; a switch that does not
		// apply is hidden on its own.
		if (AppSettings.isAdditionalMapContentEnabled() || AppSettings.isMyMapEnabled()) {
			// Map content settings
			Switch autoUpdateSwitch = (Switch) layout.findView(R.id.settings_map_content_show_additional_switch);
			if (AppSettings.isAdditionalMapContentEnabled()) {
				autoUpdateSwitch.setChecked(AppConfig2.getMapConfig().isAdditionalContentShown());
				autoUpdateSwitch.setOnCheckedChangeListener(new AutoUpdateToggleListener(this));
			} else {
				autoUpdateSwitch.setVisibility(View.GONE);
			}

			Switch myMapTrackingSwitch = (Switch) layout.findView(R.id.settings_map_content_show_my_map_switch);
			if (AppSettings.isMyMapEnabled()) {
				myMapTrackingSwitch.setChecked(AppConfig2.getMapConfig().isMyMapShown());
				myMapTrackingSwitch.setOnCheckedChangeListener(new TrackingToggleListener(this));
			} else {
				myMapTrackingSwitch.setVisibility(View.GONE);
			}
		} else
			((LinearLayout) layout.findView(R.id.settings_map_content_layout)).setVisibility(View.GONE);

		// Navigation settings
		if (AppSettings.isNavigationEnabled() && (AppSettings.isTextToSpeechEnabled() || AppSettings.isWearVibrationEnabled())) {
			// Reached only with navigation on and at least one of text-to-speech or wear vibration
			// enabled; each switch is hidden separately when its feature is off.
			Switch ttsSwitch = (Switch) layout.findView(R.id.settings_navigation_tts_switch);
			if (AppSettings.isTextToSpeechEnabled()) {
				ttsSwitch.setChecked(AppConfig2.getNavigationConfig().isTextToSpeechOn());
				ttsSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this));
			} else {
				ttsSwitch.setVisibility(View.GONE);
			}

			Switch vibrateSwitch = (Switch) layout.findView(R.id.settings_navigation_vibrate_wear_switch);
			if (AppSettings.isWearVibrationEnabled()) {
				vibrateSwitch.setChecked(AppConfig2.getNavigationConfig().isWearVibrationOn());
				vibrateSwitch.setOnCheckedChangeListener(new WearVibrationToggleListener(this));
			} else {
				vibrateSwitch.setVisibility(View.GONE);
			}
		} else
			((LinearLayout) layout.findView(R.id.settings_navigation_layout)).setVisibility(View.GONE);

		// Picture settings
		if (AppSettings.isPhotoUploadEnabled() || AppSettings.isPhotoCaptureEnabled() || AppSettings.isMobileSyncSupported()
				|| AppSettings.isPhotoSharingEnabled() || AppSettings.isPhotoGalleryEnabled()) {
			// The save-to-gallery switch is shown whenever any photo feature or mobile sync is
			// supported.
			Switch saveToGallerySwitch = (Switch) layout.findView(R.id.settings_pictures_save_to_gallery_switch);
			saveToGallerySwitch.setChecked(AppConfig2.getPhotoSettings().isSaveToGalleryEnabled());
			saveToGallerySwitch.setOnCheckedChangeListener(new ExternalStorageToggleListener(this, saveToGallerySwitch));
		} else {
			layout.findView(R.id.settings_pictures_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isActive() {
		return super.isActive();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume recomputes entry counts and directory size, then opens the directory picker
		// if a request is pending.
		if (AppSettings.getOfflineSettings().isOfflineSupported()) {
			startSizeCalculation();
		}
		showDirPickerIfNeeded();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the background calculation while the screen is not visible; onResume starts a
		// fresh one.
		if (sizeCalculationTask != null) {
			sizeCalculationTask.cancel();
		}
	}

	@Override
	public void onDestroy() {
		if (storageReceiver != null)
			unregisterReceiver(storageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps a pending directory-picker request across recreation; onRestoreInstanceState reads
		// it back, with false as the default.
		outState.putBoolean("showDirPicker", showDirPicker);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
			showDirPicker = savedInstanceState.getBoolean("showDirPicker", false);
	}

	/**
	 * DirectoryChangeListener callback, the interface this activity registers with
	 * OfflineOptionsDialog. With the offline config on, the path is stored as the custom directory
	 * and shown directly. Otherwise it is selected in offlineStorage through a MenuTree, and the
	 * storage's own display name is shown.
	 */
	@Override
	public void onDirectoryChanged(String directoryPath) {
		if (AppConfig2.getOfflineConfig().isOfflineEnabled()) {
			AppConfig2.getOfflineConfig().setCustomDirectory(directoryPath);
			offlineDirectoryButton.setSubText(directoryPath);
		} else {
			MenuTree menuTree = new MenuTree(directoryPath, 1);
			offlineStorage.select(menuTree);
			offlineDirectoryButton.setSubText(offlineStorage.getDisplayName());
		}
		startSizeCalculation();
	}

	/**
	 * Refreshes entry counts, cancels any running calculation and starts a new one on the
	 * directory that matches the current mode. With no directory it reports 0 at once, which
	 * blanks the value text.
	 */
	final void startSizeCalculation() {
		updateOfflineEntryCount();
		if (sizeCalculationTask != null) {
			sizeCalculationTask.cancel();
		}
		File dir;
		if (AppConfig2.getOfflineConfig().isOfflineEnabled())
			dir = OfflineManager.getInstance().getDirectory();
		else
			dir = offlineStorage.getDirectory();
		if (dir != null) {
			sizeCalculationTask = new SizeCalculationTask(this, dir);
			sizeCalculationTask.start();
		} else {
			onSizeCalculated(0);
		}
	}

	/**
	 * Dialog 245 is consumed here and opens GMapActivity only on a POSITIVE result; all other ids
	 * go to the superclass.
	 */
	@Override
	public boolean onDialogResult(int dialogId, ActionEvent actionEvent, Intent resultData) {
		switch (dialogId) {
		case 245:
			if (actionEvent == ActionEvent.POSITIVE)
				startActivity(new Intent(this, GMapActivity.class));
			return true;

		default:
			return super.onDialogResult(dialogId, actionEvent, resultData);
		}
	}

	/**
	 * With the offline config on, zero or one available storage means there is nothing to choose,
	 * so the root is set to null; more storages open a picker dialog. In the other mode exactly
	 * one storage is applied directly, and any other count, including zero, opens the dialog.
	 */
	final void chooseStorageDirectory() {
		if (AppConfig2.getOfflineConfig().isOfflineEnabled()) {
			List<String> availableStorages = ooiOfflineStorage.getAvailableStorages();
			if (availableStorages.size() <= 1) {
				setOfflineDirectory(null);
			} else {
				// build the list of alternatives
				AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create().setTitle(R.string.Externer_Speicher).setCancelable(true).setItems(availableStorages)
						.setShowCloseButton(true);
				showDialogWithCallback(dialogBuilder, new SettingsListPickerListener(this, availableStorages));
			}
		} else {
			List<String> availableStorages = offlineStorage.getAvailableStorages();
			if (availableStorages.size() == 1) {
				setOfflineDirectory(availableStorages.get(0));
			} else {
				// build the list of alternatives
				AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create().setTitle(R.string.Externer_Speicher).setCancelable(true).setItems(availableStorages)
						.setShowCloseButton(true);
				showDialogWithCallback(dialogBuilder, new SettingsItemPickerListener(this, availableStorages));
			}
		}
	}

	/**
	 * In offline-config mode it also clears the default-directory flag and marks the storage as
	 * chosen before setting the root. In the other mode the root is stored and then selected in
	 * offlineStorage. Both paths refresh the button text and restart the size calculation.
	 */
	void setOfflineDirectory(String directoryPath) {
		if (AppConfig2.getOfflineConfig().isOfflineEnabled()) {
			AppConfig2.getOfflineConfig().setDefaultDirectory(false);

			AppConfig2.getOfflineConfig().setStorageChosen(true);
			AppConfig2.getOfflineConfig().setStorageRoot(directoryPath);
			offlineDirectoryButton.setSubText(ooiOfflineStorage.getDisplayName());
		} else {
			AppConfig2.getOfflineConfig().setStorageRoot(directoryPath);

			final MenuTree menuTree = new MenuTree(directoryPath, -2);
			offlineStorage.select(menuTree);
			offlineDirectoryButton.setSubText(offlineStorage.getDisplayName());
		}
		startSizeCalculation();
	}

	final void requestStoragePermission() {
		// SettingsConfirmListener receives the outcome of the permission request.
		requestPermission(PermissionType.EXTERNAL_STORAGE, new SettingsConfirmListener(this));
	}

	final void showDirPickerIfNeeded() {
		// Runs only while resumed, so a request made in the background waits for onResume;
		// clearing the flag first opens the dialog once per request.
		if (showDirPicker && isActivityResumed()) {
			showDirPicker = false;

			OfflineOptionsDialog dialog;
			// The dialog is pre-filled with the custom directory when one is set and otherwise
			// uses its defaults.
			if (AppConfig2.getOfflineConfig().hasCustomDirectory())
				dialog = OfflineOptionsDialog.newInstance(AppConfig2.getOfflineConfig().getCustomDirectory());
			else
				dialog = new OfflineOptionsDialog();
			dialog.setListener(this);
			dialog.show(getSupportFragmentManager(), null);
		}
	}

	private void updateOfflineEntryCount() {
		// Entry counting runs as a background task only when the offline config is off; in the
		// other mode the button texts are left as they are.
		if (!AppConfig2.getOfflineConfig().isOfflineEnabled()) {
			new SettingsOfflineCountTask(this).executeTask(new Void[0]);
		}

	}
	
	/**
	 * Stores the count as the button's tag and picks the text by number: 0 gives the
	 * Noch_keine_Eintraege string, 1 gives "1 " plus Eintrag, and for example 5 gives "5 " plus
	 * Eintraege.
	 */
	void showEntryCount(SelectionButton button, int entryCount) {
		Logger.debug(getClass(), "apply button count " + entryCount);
		button.setTag(entryCount);
		if (entryCount == 0) {
			button.setSubText(getString(R.string.Noch_keine_Eintraege));
		} else if (entryCount == 1) {
			button.setSubText(entryCount + " " + getString(R.string.Eintrag));
		} else {
			button.setSubText(entryCount + " " + getString(R.string.Eintraege));
		}
	}

	@Override
	public void onSizeCalculated(long theSize) {
		// Only values above 512000 are formatted and shown. For example 512000 itself, or the 0
		// reported when there is no directory, blanks the value text.
		if (theSize > 512000) {
			offlineDirectoryButton.setValueText(FileSizeFormatter.format(theSize));
		} else {
			offlineDirectoryButton.setValueText("");
		}

	}
}
