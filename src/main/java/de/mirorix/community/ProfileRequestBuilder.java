package de.mirorix.community;

import android.content.Context;

import de.mirorix.api.ApiClient;

/**
 * The server requests for the public lists of a community user.
 */
class ProfileRequestBuilder {

  private final Context context;

  ProfileRequestBuilder(Context context) {
    this.context = context;
  }

  String getBaseUrl() {
    return ApiClient.getInstance(context).getBaseUrl();
  }

  /**
   * The ids of the user's published tours, e.g. "community/users/42/tours".
   */
  String getUserToursPath(String userId) {
    return "community/users/" + userId + "/tours";
  }

  String getUserConditionsPath(String userId) {
    return "community/users/" + userId + "/conditions";
  }
}
