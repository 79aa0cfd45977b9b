/*
 * Dialog callback that posts the collector's Facebook text through FacebookShareManager, but only
 * when the dialog reports the POSITIVE event.
 */
package de.mirorix.tools;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.share.FacebookShareManager;
import de.mirorix.share.FacebookShareParams;

/**
 * Posts the collector's Facebook text when the user agrees in the dialog.
 */
class FacebookShareCallback implements ActionCallback {
	final ContentCollectorActivity activity;
	final CollectorTexts.Facebook facebook;

	FacebookShareCallback(ContentCollectorActivity activity, CollectorTexts.Facebook facebook) {
		this.activity = activity;
		this.facebook = facebook;
	}

	@Override
	public boolean onAction(int requestCode, ActionEvent event, Intent data) {
		// Any other event leaves without posting anything.
		if (event == ActionEvent.POSITIVE) {
			new FacebookShareManager(activity).share(new FacebookShareParams(activity, facebook));
		}
		// True is returned for every event, the declined ones included.
		return true;
	}
}
