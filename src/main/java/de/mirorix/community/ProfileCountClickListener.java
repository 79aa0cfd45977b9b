/*
 * Opens the list behind a clicked count on the profile screen. The target depends on which of the
 * fragment's three count views was clicked and whether the profile is the user's own. Own profiles
 * go to startBasketList and other users to startOoiList, while a zero count mostly shows a message
 * instead.
 */
package de.mirorix.community;

import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.BasketType;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TreeType;

class ProfileCountClickListener implements View.OnClickListener {

  final MyProfileFragment profileFragment;
  final EditProfile profile;

  ProfileCountClickListener(MyProfileFragment profileFragment, EditProfile profile) {
    this.profileFragment = profileFragment;
    this.profile = profile;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // The tag holds the count and is only set by setCountText when it made the view clickable;
    // untagged views do nothing.
    if (v.getTag() == null) {
      return;
    }

    int count = ((Integer) v.getTag()).intValue();
    // Views are matched by identity against the fragment's fields. For tours, only other users'
    // profiles check for a zero count; the own tours basket opens even when the count is 0.
    if (v == profileFragment.tourCount) {

      // user navigates on his own profile
      if (CommunityProfileActivity.isOwnProfile(profile)) {
        // User touren
        profileFragment.startBasketList(BasketType.OWNTOURS, TreeType.TOUR,
            profileFragment.getString(R.string.Meine_Touren));
      } else {
        // User public touren
        if (count == 0) {
          profileFragment.showMessage(R.string.Es_gibt_noch_keine_Touren_);
        } else {
          profileFragment.startOoiList(OoiType.TOUR, profile);
        }
      }
    }
    if (v == profileFragment.conditionCount) {
      // For conditions and comments, a zero count shows a message before any check of whose
      // profile it is.
      if (count == 0) {
        profileFragment.showMessage(R.string.Es_gibt_noch_keine_aktuellen_Bedingungen_);
      } else {
        // user navigates on his own profile
        if (CommunityProfileActivity.isOwnProfile(profile)) {
          profileFragment.startBasketList(BasketType.MYCONDITIONS, TreeType.CONDITION,
              profileFragment.getString(R.string.Meine_aktuellen_Bedingungen));
        } else {
          profileFragment.startOoiList(OoiType.CONDITION, profile);
        }
      }
    }
    if (v == profileFragment.commentCount) {
      if (count == 0) {
        profileFragment.showMessage(R.string.Es_gibt_noch_keine_Kommentare_);
      } else {
        // user navigates on his own profile
        if (CommunityProfileActivity.isOwnProfile(profile)) {
          // The comments basket opens with TreeType.POI, whereas tours and conditions use their
          // own tree types.
          profileFragment.startBasketList(BasketType.MYCOMMENTS, TreeType.POI,
              profileFragment.getString(R.string.Meine_Kommentare));
        } else {
          profileFragment.startOoiList(OoiType.COMMENT, profile);
        }
      }
    }

  }

}
