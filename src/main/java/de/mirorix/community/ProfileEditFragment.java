/*
 * Fills three text fields from the profile copy in its arguments. When the save button is clicked,
 * it writes the trimmed texts back into that copy and hands it to the host's saveProfile. The host
 * attached in onAttach decides whether anything changed and when the editor closes.
 */
package de.mirorix.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;

/**
 * Edits the names and the about text of the own profile, a copy given as argument "userprofile".
 * The host must implement CommunityProfileActionListener, which saves it.
 */
public class ProfileEditFragment extends Fragment implements View.OnClickListener {

  private CommunityProfileActionListener actionListener;
  private EditProfile profile;
  private EditText forenameEdit;
  private EditText lastnameEdit;
  private EditText aboutMeEdit;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ActivityLayout layout = ActivityLayout.inflate(R.layout.profile_edit_fragment, inflater, container);

    forenameEdit = layout.findEditText(R.id.profile_edit_forename_edit);
    lastnameEdit = layout.findEditText(R.id.profile_edit_lastname_edit);
    aboutMeEdit = layout.findEditText(R.id.profile_edit_aboutme_edit);
    layout.findView(R.id.profile_edit_save_button).setOnClickListener(this);

    profile = getArguments().getParcelable("userprofile");
    // After recreation the EditTexts restore the edited text themselves.
    if (savedInstanceState == null) {
      forenameEdit.setText(profile.getForename());
      lastnameEdit.setText(profile.getLastname());
      aboutMeEdit.setText(profile.getAboutMe());
    }

    return layout.getRoot();
  }

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    try {
      // Any other host fails here at once, before a click could need the listener.
      actionListener = (CommunityProfileActionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement CommunityProfileActionListener");
    }
  }

  @Override
  public void onDetach() {
    actionListener = null;
    super.onDetach();
  }

  @Override
  public void onClick(View v) {
    // Surrounding spaces are dropped, so " Anna " is stored as "Anna" and the host's hasChanges
    // compares only trimmed values.
    profile.setForename(forenameEdit.getText().toString().trim());
    profile.setLastname(lastnameEdit.getText().toString().trim());
    profile.setAboutMe(aboutMeEdit.getText().toString().trim());
    // A click after onDetach still updates the copy but sends nothing.
    if (actionListener != null) {
      actionListener.saveProfile(profile);
    }
  }
}
