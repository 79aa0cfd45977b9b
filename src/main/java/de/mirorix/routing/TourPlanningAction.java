package de.mirorix.routing;

import de.mirorix.alpregio.Saarland.R;

/**
 * What the tour planner does after saving a tour; the title is that of the dialogs asking for
 * what the save still lacks.
 */
public enum TourPlanningAction {
    NONE(R.string.Speichern),
    SAVE_TOUR(R.string.Speichern),
    PUBLISH_TOUR(R.string.Veroeffentlichen),
    CLOSE_TOUR_PLANNER(R.string.Bearbeitung_beenden);

    private final int titleId;

    TourPlanningAction(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }
}
