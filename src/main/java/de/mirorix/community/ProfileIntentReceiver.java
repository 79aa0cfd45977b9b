/*
 * Receives the Intent produced by a background task and replaces the profile activity with it. The
 * current activity is finished first, and the new activity starts without an animation.
 */
package de.mirorix.community;

import android.content.Intent;

class ProfileIntentReceiver implements com.c.b.TaskResultCallback<Intent>
{
    final CommunityProfileActivity activity;
    final boolean animate;

    ProfileIntentReceiver(CommunityProfileActivity activity, boolean animation)
    {
        this.activity = activity;
        this.animate = animation;
    }

    @Override
    public void onResult(Intent intent)
    {
        activity.finish();

        if (animate)
        {
            // Runs only when the flag is set; passing 0 for both resources turns off the
            // transition that the finish would show.
            activity.overridePendingTransition(0, 0);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.startActivity(intent);
    }
}
