/*
 * Background work that builds the community profile Intent for the given activity; run returns it
 * as the task result.
 */
package de.mirorix.community;

import android.content.Intent;

import de.mirorix.navigation.CommunityNavigation;

class ProfileNavigationProvider implements com.c.b.BackgroundWork
{
    final CommunityProfileActivity profileActivity;

    ProfileNavigationProvider(CommunityProfileActivity activity)
    {
        this.profileActivity = activity;
    }

    @Override
    public Object run(com.c.b.BackgroundTask task)
    {
        return createNavigationIntent(task);
    }

    /**
     * The task argument is not read; the result depends only on the activity.
     */
    public Intent createNavigationIntent(com.c.b.BackgroundTask<Void, Void, Intent> task)
    {
        return CommunityNavigation.createProfileIntent(profileActivity);
    }
}
