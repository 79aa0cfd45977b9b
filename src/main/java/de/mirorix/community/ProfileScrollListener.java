/*
 * Ties the avatar's position and the toolbar color to the collapsing app bar and the scroll view.
 * While the bar moves, the avatar slides in proportion to the offset. Once the bar is fully
 * collapsed, the avatar is pinned at a limit, the toolbar turns black, and later content scrolling
 * moves the avatar up with the content. bindViews must run before scrolling, so that scrollView is
 * set when the collapsed branch reads it.
 */
package de.mirorix.community;

import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;

import de.mirorix.alpregio.Saarland.R;

class ProfileScrollListener implements AppBarLayout.OnOffsetChangedListener, NestedScrollView.OnScrollChangeListener
{
    final CommunityProfileActivity activity;

    NestedScrollView scrollView;
    AppBarLayout appBarLayout;

    /**
     * True once the app bar has reached its full scroll range; it decides which callback moves the
     * avatar.
     */
    private boolean collapsed;
    /**
     * Zero means not yet measured; the first offset event fills it, along with translationLimit
     * and scale.
     */
    private int totalScrollRange;
    private float translationLimit, scale;

    ProfileScrollListener(CommunityProfileActivity activity)
    {
        this.activity = activity;

        collapsed = false;
        totalScrollRange = 0;
    }

    final void bindViews(AppBarLayout appBarLayout, NestedScrollView scrollView)
    {
        this.appBarLayout = appBarLayout;
        this.scrollView = scrollView;

        activity.avatarView.getViewTreeObserver().addOnGlobalLayoutListener(new ProfileGlobalLayoutListener(this));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalScrollState)
    {
        // Measured on the first offset event. translationLimit is half the avatar height plus the
        // fab margin, halved before Lollipop, and scale maps the bar's range onto it. For example,
        // a range of 300 with a limit of 100 gives a scale of 3, so an offset of 150 moves the
        // avatar by 50.
        if (totalScrollRange == 0)
        {
            totalScrollRange = appBarLayout.getTotalScrollRange();
            translationLimit = (float) activity.avatarView.getHeight() / 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                translationLimit += activity.getResources().getDimension(R.dimen.fab_margin);
            }
            else
            {
                translationLimit += activity.getResources().getDimension(R.dimen.fab_margin) / 2;
            }
            scale = (float) totalScrollRange / translationLimit;
        }

        int abs = Math.abs(verticalScrollState);
        // Offsets are negative while the bar collapses, so the absolute value measures how far the
        // bar has moved.
        if (abs < totalScrollRange)
        {
            // Leaving the collapsed state restores the white toolbar and brings the avatar back
            // above the bar.
            if (collapsed)
            {
                collapsed = false;
                activity.setToolbarColor(R.color.white);
                activity.avatarView.bringToFront();
            }

            // Move IconView
            activity.avatarView.setTranslationY((float) abs / scale);
        }
        else if (!collapsed)
        {
            activity.setToolbarColor(R.color.black);

            // Bringing the bar to the front lets it cover the avatar once collapsed.
            appBarLayout.bringToFront();
            activity.avatarView.setTranslationY(translationLimit);
            collapsed = true;
            // Applies the current scroll position at once, so the avatar is placed correctly
            // without waiting for the next scroll event.
            onScrollChange(scrollView, scrollView.getScrollX(), scrollView.getScrollY(), scrollView.getScrollX(), scrollView.getScrollY());
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        if (collapsed)
        {
            // Moves the avatar up from its pinned limit by the content's scroll distance. For
            // example, a limit of 100 and a scrollY of 40 give 60.
            activity.avatarView.setTranslationY(translationLimit - scrollY);
        }
    }

}
