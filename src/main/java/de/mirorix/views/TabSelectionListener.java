package de.mirorix.views;

/**
 * Called when a position is chosen, e.g. on a seek bar or a tab bar.
 */
public interface TabSelectionListener {
    /**
     * @param refresh true if the user made the choice, false if it was set by code
     */
    void onTabSelected(int tabNo, boolean refresh);
}
