package de.mirorix.util;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;

/**
 * Explains the tour planner once, the first time it is opened.
 */
public class TourPlannerIntro {

    public TourPlannerIntro(BaseActivity activity) {
        if (!AppConfig2.getTourPlannerConfig().isIntroShown()) {
            AppConfig2.getTourPlannerConfig().setIntroShown(true);
            activity.showMessage(R.string.Tourenplaner_Intro);
        }
    }
}
