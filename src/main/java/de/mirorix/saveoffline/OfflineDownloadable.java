package de.mirorix.saveoffline;

import de.mirorix.objects.Ooi;

/**
 * A screen whose objects can be saved offline through OfflineSaver.
 */
public interface OfflineDownloadable {

    /**
     * May be null when there is nothing to save.
     */
    Ooi[] getOoisToDownload();

    boolean isDownloadable();
}
