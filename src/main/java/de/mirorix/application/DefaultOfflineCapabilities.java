/*
 * Answers the app's offline-storage questions. Most answers are boolean resources read once and
 * cached in nullable Boolean fields, and two are fixed byte limits. Writability is recomputed on
 * every call from the active mode and the network blocking state. isOfflineFunctionalityEnabled
 * also reports true whenever the limited-offline flag is set.
 */
package de.mirorix.application;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.NetworkConfig;

public class DefaultOfflineCapabilities extends ResourceAccess implements OfflineCapabilities {

	private Boolean includeOfflineFunctionality = null;
	private Boolean limitedOfflineFunctionality = null;
	private Boolean allowMultipleOfflineMapDirectories = null;
	private Boolean enableSwissTopoOfflineSaving = null;
	private Boolean swissTopoOfflineDualDownloadMode = null;

	@Override
	public boolean isOfflineStorageWritable() {
		// Not cached: it checks the block state of whichever mode is active at call time, so the
		// result follows mode switches.
		return AppConfig2.getModeSettings().isAlternativeMode() ? !NetworkConfig.isAlternativeModeBlocked() : !NetworkConfig.isDefaultModeBlocked();
	}

	@Override
	public boolean isOfflineFunctionalityEnabled() {
		if (includeOfflineFunctionality == null) { includeOfflineFunctionality = getBoolean(R.bool.include_offline_functionality); }
		// Example: include_offline_functionality false and limited_offline_functionality true give
		// true. When the first flag is true, || short-circuits and the limited resource is not
		// read on this call.
		return includeOfflineFunctionality || isLimitedOfflineFunctionality();
	}

	@Override
	public boolean isLimitedOfflineFunctionality() {
		if (limitedOfflineFunctionality == null) { limitedOfflineFunctionality = getBoolean(R.bool.limited_offline_functionality); }
		return limitedOfflineFunctionality;
	}

	@Override
	public long getMaxOfflineStorageBytes() { return 500L * 1024 * 1024; }

	/**
	 * 100 × 1024 × 1024 = 104,857,600 bytes.
	 */
	@Override
	public long getMinOfflineStorageBytes() { return 100L * 1024 * 1024; }

	@Override
	public boolean isMultipleOfflineMapDirectoriesAllowed() {
		if (allowMultipleOfflineMapDirectories == null) { allowMultipleOfflineMapDirectories = getBoolean(R.bool.allow_multiple_offline_map_directories); }
		return allowMultipleOfflineMapDirectories;
	}

	@Override
	public boolean isSwissTopoOfflineSaving() {
		if (enableSwissTopoOfflineSaving == null) { enableSwissTopoOfflineSaving = getBoolean(R.bool.EnableSwissTopoOfflineSaving); }
		return enableSwissTopoOfflineSaving;
	}

	@Override
	public boolean isSwissTopoOfflineDualDownloadMode() {
		if (swissTopoOfflineDualDownloadMode == null) { swissTopoOfflineDualDownloadMode = getBoolean(R.bool.SwissTopoOfflineDualDownloadMode); }
		return swissTopoOfflineDualDownloadMode;
	}
}
