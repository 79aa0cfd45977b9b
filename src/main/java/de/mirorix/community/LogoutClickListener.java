/*
 * Forwards a click on its view to logout on the actionListener held by the given
 * ProfileAccountFragment.
 */
package de.mirorix.community;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

  private final ProfileAccountFragment fragment;

  LogoutClickListener(ProfileAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.actionListener.logout();
  }
}
