package de.mirorix.routing;

/**
 * What the tour planner does once the tour is saved.
 */
public interface TourSaveCallback {
    void onAction();
}
