package de.mirorix.application;

/**
 * What this app can do offline and how much it may store.
 */
public interface OfflineCapabilities {

	boolean isOfflineStorageWritable();

	boolean isOfflineFunctionalityEnabled();

	boolean isLimitedOfflineFunctionality();

	long getMaxOfflineStorageBytes();

	long getMinOfflineStorageBytes();

	boolean isMultipleOfflineMapDirectoriesAllowed();

	boolean isSwissTopoOfflineSaving();

	boolean isSwissTopoOfflineDualDownloadMode();
}
