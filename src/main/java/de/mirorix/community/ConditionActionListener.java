package de.mirorix.community;

/**
 * Implemented by the activity that builds a condition: the form's buttons, the send item and the
 * result of sending.
 */
interface ConditionActionListener {

  void onEditImages();

  void onEditWeather();

  void onEditDate();

  void onEditLocation();

  void onSendCondition(Condition condition);

  void onConditionSent();

  /**
   * @param textResourceId the message to show
   */
  void onSendError(int textResourceId);
}
