/*
 * Turns a click into a password change request, handing the fragment's action listener a bundle
 * that the fragment's own saveState fills.
 */
package de.mirorix.community;

import android.os.Bundle;
import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {

  private final ProfileAccountFragment fragment;

  ChangePasswordClickListener(ProfileAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // changePassword receives the saved state layout: oldPassword, password, passwordRepeated.
    Bundle bundle = new Bundle();
    fragment.saveState(bundle);

    fragment.actionListener.changePassword(bundle);
  }
}
