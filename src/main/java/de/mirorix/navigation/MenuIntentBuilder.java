package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;

import de.mirorix.activities.SubmenuNavigationActivity;
import de.mirorix.alpregio.Saarland.R;

/**
 * Builds the intent of the "more" menu (res/xml/more_menu.xml), which also offers the version info.
 */
public class MenuIntentBuilder {

    public Intent build(Context context, String title, String headerKey) {
        Intent intent = new Intent(context, SubmenuNavigationActivity.class);
        intent.putExtra("navigationMenu", NavigationItem.inflate(context.getResources(), R.xml.more_menu));
        intent.putExtra("showVersionInfo", true);
        IntentExtras.putTitle(intent, title);
        IntentExtras.putHeaderKey(intent, headerKey);
        return intent;
    }
}
