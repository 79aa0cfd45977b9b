/*
 * Shows account settings: an old-password field, a new-password view, change-password and logout
 * buttons, and a subscription switch. The button clicks and switch changes go to helper listener
 * classes that keep this fragment. The host activity must implement
 * CommunityProfileActionListener, which is held in actionListener from onAttach to onDetach. The
 * switch starts from the subscribe argument, and its change listener is attached only in onResume,
 * so that this initial setChecked does not fire it.
 */
package de.mirorix.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.views.PasswordView;

public class ProfileAccountFragment extends Fragment {

  /**
   * Package-private so the helper listener classes can reach the host; null after onDetach.
   */
  CommunityProfileActionListener actionListener;
  private EditText oldPasswordEdit;
  private PasswordView passwordView;
  private Switch subscribeSwitch;

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
   * android.view.ViewGroup, android.os.Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ActivityLayout layout = ActivityLayout.inflate(R.layout.community_myaccount_fragment, inflater, container);

    oldPasswordEdit = layout.findEditText(R.id.community_account_old_password_edit);
    passwordView = (PasswordView) layout.findView(R.id.community_account_password_view);
    subscribeSwitch = (Switch) layout.findView(R.id.community_account_subscribe_switch);
    // getArguments is used without a null check, so arguments must be set; a missing subscribe key
    // reads as false.
    subscribeSwitch.setChecked(getArguments().getBoolean("subscribe"));

    Button button = (Button) layout.findView(R.id.community_account_change_password_button);
    button.setOnClickListener(new ChangePasswordClickListener(this));

    button = (Button) layout.findView(R.id.community_account_logout_button);
    button.setOnClickListener(new LogoutClickListener(this));

    return layout.getRoot();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onAttach(android.content.Context)
   */
  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);

    try {
      actionListener = (CommunityProfileActionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement ICommunityProfileActionListener");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onDetach()
   */
  @Override
  public void onDetach() {
    actionListener = null;
    super.onDetach();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();

    // Each resume replaces any earlier listener with a new one.
    subscribeSwitch.setOnCheckedChangeListener(createSubscribeListener());
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    saveState(outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * Clears the user inputs.
   */
  public void clearInputs() {
    // Empties the three password inputs; the switch is left as it is.
    oldPasswordEdit.setText("");
    passwordView.setPassword("");
    passwordView.setPasswordRepeated("");
  }

  /**
   * Updates the subscription controls.
   * 
   * @param subscribed
   *          true, if the user has subscribed, otherwise false
   */
  public void setSubscribed(boolean subscribed) {
    // Does nothing before onCreateView has found the switch.
    if (subscribeSwitch != null) {
      // The listener is removed around setChecked so that a programmatic update does not reach
      // SubscribeChangeListener as if the user had toggled the switch.
      subscribeSwitch.setOnCheckedChangeListener(null);
      subscribeSwitch.setChecked(subscribed);
      subscribeSwitch.setOnCheckedChangeListener(createSubscribeListener());
    }
  }

  private CompoundButton.OnCheckedChangeListener createSubscribeListener() {
    return new SubscribeChangeListener(this);
  }

  /**
   * Saves the current state of this fragment
   * 
   * @param outState
   *          the bundle
   */
  void saveState(Bundle outState) {
    // oldPasswordEdit stands for all the views, which onCreateView sets together; before that,
    // nothing is written. The keys are oldPassword, password, passwordRepeated and subscribe.
    if (oldPasswordEdit != null) {
      outState.putString("oldPassword", oldPasswordEdit.getText().toString());
      outState.putString("password", passwordView.getPassword());
      outState.putString("passwordRepeated", passwordView.getPasswordRepeated());
      outState.putBoolean("subscribe", subscribeSwitch.isChecked());
    }
  }
}
