/*
 * Slides a gallery view vertically with a property animation and sets its visibility at the start
 * and end. startAnimation records the view's current visibility and translation, applies the start
 * state, and animates translationY to the end value with this object as listener. A completed run
 * leaves the end visibility; a cancelled run restores the recorded state instead.
 */
package de.mirorix.activities;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

class ViewSlideAnimator implements android.animation.Animator.AnimatorListener {

    final GalleryActivity activity;
    private View view;
    private int originalVisibility;
    private int startVisibility;
    private int endVisibility;
    private float originalTranslationY;
    private float startTranslationY;
    private float endTranslationY;
    /**
     * Set by onAnimationCancel so that the onAnimationEnd call Android makes after a cancel skips
     * the end visibility; it is cleared on each start.
     */
    private boolean cancelled;

    ViewSlideAnimator(GalleryActivity galleryactivity, View view, int startVisibility, int endVisibility, 
            float startTranslationY, float endTranslationY)
    {
        activity = galleryactivity;
        this.view = view;
        this.startVisibility = startVisibility;
        this.endVisibility = endVisibility;
        this.startTranslationY = startTranslationY;
        this.endTranslationY = endTranslationY;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
        if(view.getVisibility() != originalVisibility)
            view.setVisibility(originalVisibility);
        view.setTranslationY(originalTranslationY);
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if(cancelled)
            return;
        if(view.getVisibility() != endVisibility)
            view.setVisibility(endVisibility);
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        cancelled = false;
    }

    public void startAnimation()
    {
        originalTranslationY = view.getTranslationY();
        originalVisibility = view.getVisibility();
        if(view.getVisibility() != startVisibility)
            view.setVisibility(startVisibility);
        view.setTranslationY(startTranslationY);
        android.animation.TimeInterpolator interpolator;
        // A start offset of exactly 0 uses an accelerating curve and any other offset a
        // decelerating one, both with factor 2.
        if(startTranslationY == 0.0F)
            interpolator = new AccelerateInterpolator(2.0F);
        else
            interpolator = new DecelerateInterpolator(2.0F);
        view.animate().translationY(endTranslationY).setInterpolator(interpolator).setListener(this).start();
    }
}
