package de.mirorix.navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * Extras that screens pass to the screens they start: the title to show and a few names.
 */
public final class IntentExtras {
    private static final String TITLE = "actionbar_title";
    private static final String TITLE_RES = "actionbar_title_res";
    private static final String CATEGORY_NAME = "categoryName";
    private static final String COLLECTOR_NAME = "collector_name";
    private static final String HEADER_KEY = "headerKey";
    private static final String SAVED_SUBMENU = "savedSubmenu";

    private IntentExtras() {
    }

    public static void putTitle(Intent intent, String title) {
        intent.putExtra(TITLE, title);
    }

    public static void putTitle(Intent intent, int titleResId) {
        intent.putExtra(TITLE_RES, titleResId);
    }

    /**
     * @return the title given to the activity as text or as resource, or null
     */
    public static String getTitle(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        if (intent.hasExtra(TITLE)) {
            return intent.getStringExtra(TITLE);
        }
        int titleResId = intent.getIntExtra(TITLE_RES, 0);
        return titleResId != 0 ? activity.getString(titleResId) : null;
    }

    /**
     * @return the title given to the activity, or the default title if none was given
     */
    public static String getTitle(Activity activity, int defaultTitleResId) {
        String title = getTitle(activity);
        return title != null ? title : activity.getString(defaultTitleResId);
    }

    public static void putCategoryName(Intent intent, String categoryName) {
        intent.putExtra(CATEGORY_NAME, categoryName);
    }

    public static void putCollectorName(Intent intent, String collectorName) {
        intent.putExtra(COLLECTOR_NAME, collectorName);
    }

    public static void putHeaderKey(Intent intent, String headerKey) {
        intent.putExtra(HEADER_KEY, headerKey);
    }

    /**
     * @return the key of the submenu to reopen, or null
     */
    public static String getSavedSubmenu(Activity activity) {
        return activity.getIntent() != null ? activity.getIntent().getStringExtra(SAVED_SUBMENU) : null;
    }
}
