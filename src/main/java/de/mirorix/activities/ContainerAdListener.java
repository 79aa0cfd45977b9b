/*
 * Puts the ad view into the list screen's ad container when an ad loads. Later loads find the
 * container non-empty and add nothing.
 */
package de.mirorix.activities;

import com.google.android.gms.ads.AdListener;

class ContainerAdListener extends AdListener
{
	final DetailListTabActivity activity;

	ContainerAdListener(final DetailListTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdLoaded()
	{
		if (activity.adContainer != null &&
				activity.adContainer.getChildCount() == 0)
		{
			activity.adContainer.addView(activity.adView);
		}		
	}
}
