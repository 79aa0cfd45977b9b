package de.mirorix.community;

import android.view.ViewTreeObserver;

/**
 * Starts the avatar movement once the avatar is laid out and its height is known.
 */
class ProfileGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ProfileScrollListener scrollListener;

    ProfileGlobalLayoutListener(ProfileScrollListener listener)
    {
        this.scrollListener = listener;
    }

    @Override
    public void onGlobalLayout()
    {
        scrollListener.activity.avatarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        scrollListener.appBarLayout.addOnOffsetChangedListener(scrollListener);
        scrollListener.scrollView.setOnScrollChangeListener(scrollListener);
    }
}
