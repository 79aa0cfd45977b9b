package de.mirorix.views;

import android.support.v7.app.ActionBar;

import de.mirorix.activities.BaseActivity;

/**
 * Sets up the toolbar of a screen.
 */
public class ToolbarHelper {

    /**
     * The toolbar shows the screen's title and the arrow back to the screen before.
     */
    public static void setup(BaseActivity activity) {
        ActionBar actionBar = activity != null ? activity.getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
