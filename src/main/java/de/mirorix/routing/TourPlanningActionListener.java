package de.mirorix.routing;

import de.mirorix.bundles.MenuTree;
import de.mirorix.bundles.Tour;
import de.mirorix.platform.ActivityData;
import de.mirorix.platform.TourActivityTree;

/**
 * The host of the tour planner: opens the planner's screens for its tabs and hears from its
 * controller (TourPlanningFragment).
 */
public interface TourPlanningActionListener {

    void selectActivity(TourActivityTree activityTree);

    void openWayOptions();

    void openWaypoints();

    void openMap();

    void publishTour(Tour tour);

    void setPublished(boolean published);

    /**
     * Shows the tour's tab again.
     */
    void refreshTour();

    void requestSave(Tour tour);

    void showMultiSelectionMenu(MenuTree categoryTree);

    void showSingleSelectionMenu(MenuTree tree);

    void showProgress(int textId);

    void updateProgress(int messageId);

    void hideProgress();

    void showMessage(int messageId);

    /**
     * The tour is saved; nextAction follows.
     */
    void onTourUpdated(Tour changedTour, TourPlanningAction nextAction);

    void onActivityDataLoaded(ActivityData activityData);

    /**
     * The tour lacks a name; once it has one, nextAction goes on.
     */
    void askForTourName(TourPlanningAction nextAction);

    /**
     * Publishing lacks a short description; once it has one, nextAction goes on.
     */
    void askForShortDescription(TourPlanningAction nextAction);

    /**
     * The tour lacks waypoints; the host offers to add one.
     */
    void askForNewWaypoint(TourPlanningAction nextAction);
}
