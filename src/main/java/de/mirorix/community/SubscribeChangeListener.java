/*
 * Passes each new checked state to subscribeNewsletter on the fragment's actionListener. In
 * CommunityProfileActivity that call sends the change and turns the switch back when the server
 * refuses it.
 */
package de.mirorix.community;

import android.widget.CompoundButton;

/**
 * Reports the user's changes of the newsletter switch.
 */
class SubscribeChangeListener implements CompoundButton.OnCheckedChangeListener {

  private final ProfileAccountFragment fragment;

  SubscribeChangeListener(ProfileAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Nothing is sent while the fragment is detached.
    if (fragment.actionListener != null) {
      fragment.actionListener.subscribeNewsletter(isChecked);
    }
  }
}
