/*
 * Callback that, when a grid cell's title reports a multiline change, gives the title view the
 * adapter's shared zero-height, weight-9 params and sets the cell layout's weight sum to 19.
 */
package de.mirorix.iconnav;

import android.widget.LinearLayout;

import de.mirorix.views.FontFitTextView;
import de.mirorix.views.MultilineListener;

class MultilineTextListener implements MultilineListener
{
	final GridAdapter adapter;
	final LinearLayout layout;
	final FontFitTextView titleView;

	MultilineTextListener(GridAdapter adapter, LinearLayout layout, FontFitTextView titleView)
	{
		this.adapter = adapter;
		this.layout = layout;
		this.titleView = titleView;
	}

	@Override
	public void onMultilineChanged()
	{
		this.layout.setWeightSum(19f);
		this.titleView.setLayoutParams(adapter.emptyParams);
	}

}
