/*
 * Click handler that forwards a press of the fragment's next button to its host activity, which
 * must implement ShortcomingsListener or the cast fails.
 */
package de.mirorix.tools;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
	final ShortcomingsDetectiveFragment fragment;

	NextButtonListener(ShortcomingsDetectiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ShortcomingsListener callback = (ShortcomingsListener) fragment
				.getActivity();
		callback.onNextClicked();
	}
}
