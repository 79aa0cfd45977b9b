/*
 * Loads the user's own tour, condition and comment basket counts through ApiProvider and writes
 * them into the profile fragment's three count views. doInBackground fetches the int array via
 * loadBasketCounts, and onPostExecute passes it to showCounts unless the fragment is no longer
 * added.
 */
package de.mirorix.community;

import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiProvider;
import de.mirorix.objects.BasketType;

class CountsLoadTask extends com.c.b.BackgroundTask<Void, Void, int[]> {

  final MyProfileFragment profileFragment;
  final EditProfile profile;

  CountsLoadTask(MyProfileFragment profileFragment, EditProfile profile) {
    super();

    this.profileFragment = profileFragment;
    this.profile = profile;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.c.b.BackgroundTask#doInBackground(Params[])
   */
  @Override
  protected int[] doInBackground(Void... params) {
    return loadBasketCounts(params);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.c.b.BackgroundTask#onPostExecute(java.lang.Object)
   */
  @Override
  protected void onPostExecute(int[] result) {
    // The fragment may have been removed while loading; its views are then left alone.
    if (!profileFragment.isAdded()) {
      return;
    }
    showCounts(result);
  }

  protected int[] loadBasketCounts(Void... params) {
    // The result order follows the argument order (0 tours, 1 conditions, 2 comments), which is
    // how showCounts reads it.
    return ApiProvider.getInstance(profileFragment.getActivity()).getBasketCounts(BasketType.OWNTOURS, BasketType.MYCONDITIONS, BasketType.MYCOMMENTS);
  }

  protected void showCounts(int[] result) {
    // A null or wrongly sized result leaves the count views unchanged.
    if ((result == null) || (result.length != 3)) {
      return;
    }

    // Non-null, so setCountText makes all three views clickable and tags them with their counts.
    View.OnClickListener listener = profileFragment.createClickListener(profile);
    profileFragment.setCountText(profile, profileFragment.tourCount, R.string.Meine_Touren, result[0], listener);
    profileFragment.setCountText(profile, profileFragment.conditionCount, R.string.Meine_aktuellen_Bedingungen, result[1], listener);
    profileFragment.setCountText(profile, profileFragment.commentCount, R.string.Meine_Kommentare, result[2], listener);
  }

}
