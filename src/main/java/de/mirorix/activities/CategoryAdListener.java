/*
 * Makes the category screen's ad view visible once an ad has loaded, but only when the view exists
 * and is currently GONE.
 */
package de.mirorix.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class CategoryAdListener extends AdListener
{
	final CategoryChooserActivity activity;

	CategoryAdListener(final CategoryChooserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdLoaded()
	{
		if (activity.adView != null && activity.adView.getVisibility() == View.GONE)
		{
			activity.adView.setVisibility(View.VISIBLE);
		}
	}
}
