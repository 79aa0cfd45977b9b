package de.mirorix.community;

import android.os.Bundle;

/**
 * Implemented by the activity showing the account and profile edit fragments.
 */
interface CommunityProfileActionListener {

  /**
   * @param bundle oldPassword, password and passwordRepeated
   */
  void changePassword(Bundle bundle);

  void logout();

  void subscribeNewsletter(boolean subscribe);

  void saveProfile(EditProfile profile);
}
