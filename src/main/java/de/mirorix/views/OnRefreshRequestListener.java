package de.mirorix.views;

/**
 * Hears that the user asked to reload what a list shows.
 */
public interface OnRefreshRequestListener {

    void onRefreshRequested();
}
