/*
 * On click, opens a menu screen titled with the Mehr string resource, built by MenuIntentBuilder
 * with an empty string as its last argument.
 */
package de.mirorix.activities;

import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.MenuIntentBuilder;

class MoreClickListener
    implements android.view.View.OnClickListener {

	final MainActivity activity;

    MoreClickListener(MainActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        MenuIntentBuilder intentbuilder = new MenuIntentBuilder();
        activity.startActivity(intentbuilder.build(activity, activity.getString(R.string.Mehr), ""));
    }
}
