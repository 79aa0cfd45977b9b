/*
 * On the save button, packs the new-password fragment's hash and both password entries into a
 * fresh bundle via saveState and passes it to actionListener.saveNewPassword.
 */
package de.mirorix.community;

import android.os.Bundle;
import android.view.View;

class SaveClickListener implements View.OnClickListener {

  private final NewPasswordFragment fragment;

  SaveClickListener(NewPasswordFragment fragment) {
    this.fragment = fragment;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    Bundle bundle = new Bundle();
    fragment.saveState(bundle);

    fragment.actionListener.saveNewPassword(bundle);
  }
}
