package de.mirorix.detaillist;

/**
 * Told by the tab host when another tab becomes the current one.
 */
public interface TrackingListener {

    /**
     * @param tabKey the key of the tab that is shown now
     */
    void onTabChanged(String tabKey);
}
