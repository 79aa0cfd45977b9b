package de.mirorix.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.views.PasswordView;

/**
 * Form for setting a new password. The hash comes in with the arguments, is kept through saved
 * state and is sent along on save.
 */
public class NewPasswordFragment extends CommunityFragment {

  private PasswordView passwordView;
  private String hash;

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
   * android.view.ViewGroup, android.os.Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.community_newpassword_fragment, container, false);

    passwordView = (PasswordView) view.findViewById(R.id.community_newpassword_password_view);

    // Saved state that holds a hash takes precedence over the arguments. Both use the keys hash,
    // password and passwordRepeated.
    if (savedInstanceState != null && savedInstanceState.containsKey("hash")) {
      restoreState(savedInstanceState);
    } else if (getArguments() != null) {
      restoreState(getArguments());
    }

    Button button = (Button) view.findViewById(R.id.community_newpassword_save_button);
    button.setOnClickListener(new SaveClickListener(this));

    return view;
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
   * Saves the current state of this fragment.
   * 
   * @param outState
   *          the bundle
   */
  final void saveState(Bundle outState) {
    // Before the view exists nothing is written, not even the hash.
    if (passwordView != null) {
      outState.putString("hash", hash);
      outState.putString("password", passwordView.getPassword());
      outState.putString("passwordRepeated", passwordView.getPasswordRepeated());
    }
  }

  /**
   * Restores the current state of this fragment
   * 
   * @param savedInstanceState
   *          the state
   */
  private void restoreState(Bundle savedInstanceState) {
    // Missing keys give null strings, which are passed to the view as they are.
    hash = savedInstanceState.getString("hash");
    passwordView.setPassword(savedInstanceState.getString("password"));
    passwordView.setPasswordRepeated(savedInstanceState.getString("passwordRepeated"));
  }
}
