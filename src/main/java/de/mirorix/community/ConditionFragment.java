/*
 * Edits a Condition's title, summary and notes, and shows buttons that summarise its photos,
 * weather, date and location. Clicks on those buttons go to the host's ConditionActionListener
 * through small click-listener classes. The Condition is read in onActivityCreated from saved
 * state or, failing that, from the arguments, and is copied into the views in onResume via
 * setCondition. getCondition copies the three text fields back into that object; this runs on
 * pause, when saving state and when the send item is chosen. The same object is kept between pause
 * and resume, so the text typed before pausing comes back on resume.
 */
package de.mirorix.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.views.ListButton;

/**
 * The Class ConditionFragment.
 */
public class ConditionFragment extends Fragment {
  /**
   * Package-private so the click-listener classes can reach the host; set in onAttach and null
   * after onDetach.
   */
  ConditionActionListener listener;

  private EditText titleEdit;
  private EditText descriptionEdit;
  private EditText riskDescriptionEdit;
  private ListButton photoButton;
  private ListButton weatherButton;
  private ListButton dateButton;
  private ListButton locationButton;
  private Condition condition;

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so that onCreateOptionsMenu is called and adds the send item.
    this.setHasOptionsMenu(true);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // With no saved state, the arguments are used, as on first creation.
    if (savedInstanceState == null) {
      savedInstanceState = getArguments();
    }
    // Both bundles hold the Condition under Condition.CONDITION_KEY; a missing entry leaves
    // condition null, and setCondition then ignores it.
    if (savedInstanceState != null) {
      condition = savedInstanceState.getParcelable(Condition.CONDITION_KEY);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
   * android.view.ViewGroup, android.os.Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

    ActivityLayout layout = ActivityLayout.inflate(R.layout.fragment_new_condition, inflater, container);

    titleEdit = layout.findEditText(R.id.condition_title_edit);
    descriptionEdit = layout.findEditText(R.id.condition_description_edit);
    riskDescriptionEdit = layout.findEditText(R.id.condition_riskdescription_edit);
    photoButton = (ListButton) layout.findView(R.id.condition_addphoto_button);
    weatherButton = (ListButton) layout.findView(R.id.condition_wheather_button);
    dateButton = (ListButton) layout.findView(R.id.condition_date_button);
    locationButton = (ListButton) layout.findView(R.id.condition_location_button);

    // Each listener keeps this fragment and reads listener only at click time, so clicks after
    // onDetach do nothing.
    photoButton.setOnClickListener(new AddPhotoClickListener(this));
    weatherButton.setOnClickListener(new WeatherClickListener(this));
    dateButton.setOnClickListener(new DateClickListener(this));
    locationButton.setOnClickListener(new LocationClickListener(this));

    return layout.getRoot();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onPause()
   */
  @Override
  public void onPause() {
    // Copies the typed text into condition before the fragment leaves the foreground, so that
    // setCondition in onResume writes it back.
    getCondition();
    super.onPause();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();
    // This runs after onActivityCreated and onCreateView, so both the views and the loaded
    // condition are ready here.
    setCondition(condition);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the condition with the current text; nothing is written when condition is null.
    Condition condition = getCondition();
    if (condition != null) {
      outState.putParcelable(Condition.CONDITION_KEY, condition);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
   * android.view.MenuInflater)
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.send_menu, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem
   * )
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean bRet = false;
    switch (item.getItemId()) {
    case R.id.send_menu_item:
      // Sends the condition with the current text, or null if none was loaded.
      listener.onSendCondition(getCondition());
      bRet = true;
      break;
    default:
      break;
    }
    return bRet;
  }

  public Condition getCondition() {
    // titleEdit stands for all three edits, which onCreateView sets together; before that, the
    // condition is returned unchanged.
    if (condition != null && titleEdit != null) {
      condition.setTitle(titleEdit.getText().toString());
      condition.setSummary(descriptionEdit.getText().toString());
      condition.setNotes(riskDescriptionEdit.getText().toString());
    }
    return condition;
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
      listener = (ConditionActionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement " + "IConditionActionListener");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onDetach()
   */
  @Override
  public void onDetach() {
    listener = null;
    super.onDetach();
  }

  public void setCondition(Condition condition) {
    // Ignored until the views exist, and for null input, in which case the previous condition is
    // kept.
    if (titleEdit != null && condition != null) {
      this.condition = condition;
      titleEdit.setText(this.condition.getTitle());
      descriptionEdit.setText(this.condition.getSummary());
      riskDescriptionEdit.setText(this.condition.getNotes());
      // Each button shows its label resource with the current value in parentheses, e.g. the Fotos
      // text followed by " (3)" for three images. Photos, weather and location fall back to an add
      // or choose text when the value is missing, while the date always shows getLabel().
      photoButton.setText(this.condition.hasImages() ? getString(R.string.Fotos) + " (" + this.condition
          .getImageCount() + ")" : getString(R.string.Foto_hinzufuegen));

      // weather
      weatherButton.setText(this.condition.hasWeatherDescription() ? getString(R.string.Wetter) + " (" + this.condition
          .getWeatherDescription() + ")" : getString(R.string.Wetter_hinzufuegen));

      // date
      dateButton.setText(getString(R.string.Datum) + " (" + this.condition.getLabel() + ")");

      // location
      locationButton.setText(this.condition.hasLocation() ? getString(R.string.Standort) + " (" + this.condition
          .getLocation()
          .getName() + ")" : getString(R.string.Standort_waehlen));
    }
  }
}
