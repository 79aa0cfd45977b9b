/*
 * Forwards weather-button clicks on the condition screen to the fragment's host listener as
 * onEditWeather.
 */
package de.mirorix.community;

import android.view.View;

class WeatherClickListener implements View.OnClickListener {

  private final ConditionFragment fragment;

  WeatherClickListener(ConditionFragment fragment) {
    this.fragment = fragment;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View view) {
    // Skipped while detached, since ConditionFragment.onDetach sets listener to null.
    if (fragment.listener != null) {
      fragment.listener.onEditWeather();
    }
  }
}
