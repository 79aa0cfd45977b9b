package de.mirorix.saveoffline;

public interface OfflineDownloadListener {

    /**
     * Called when every item was downloaded.
     */
    void onDownloadFinished();
}
