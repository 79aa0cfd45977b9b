package de.mirorix.saveoffline;

/**
 * What SaveOfflineActivity saves, passed as its extra "download_mode".
 */
public enum DownloadMode {
    /** The tiles of a map area. */
    DOWNLOAD_MAP
}
