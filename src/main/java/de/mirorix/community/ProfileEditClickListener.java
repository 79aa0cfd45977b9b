/*
 * On click, opens the profile editor. A new ProfileEditFragment gets its arguments from the
 * activity's edit bundle, the fragment is pushed, and then the activity is told the editor is
 * open.
 */
package de.mirorix.community;

import android.view.View;

class ProfileEditClickListener implements View.OnClickListener
{
    final CommunityProfileActivity profileActivity;

    ProfileEditClickListener(CommunityProfileActivity activity)
    {
        this.profileActivity = activity;
    }

    @Override
    public void onClick(View view)
    {
        final ProfileEditFragment profileEditFragment = new ProfileEditFragment();
        profileEditFragment.setArguments(profileActivity.createEditProfileBundle());

        profileActivity.pushFragment(profileEditFragment);
        profileActivity.onEditProfileOpened();
    }
}
