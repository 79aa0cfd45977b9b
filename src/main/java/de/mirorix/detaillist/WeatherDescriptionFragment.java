/*
 * Shows an edit field for the weather description and passes the trimmed text to the hosting
 * activity when OK is pressed. The field is prefilled from the arguments only on first creation.
 * The listener is taken from the context in onAttach and cleared in onDetach, so a click that
 * arrives after detaching does nothing.
 */
package de.mirorix.detaillist;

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
 * Edits a short description of the weather, given in the argument "weather_description". The host
 * must implement WeatherDescriptionListener.
 */
public class WeatherDescriptionFragment extends Fragment implements View.OnClickListener {

    private WeatherDescriptionListener listener;
    private EditText descriptionEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityLayout layout = ActivityLayout.inflate(R.layout.weather_description_fragment, inflater, container);
        descriptionEdit = layout.findEditText(R.id.weather_description_edit);
        // After recreation the EditText restores the edited text itself.
        if (savedInstanceState == null && getArguments() != null) {
            descriptionEdit.setText(getArguments().getString("weather_description"));
        }
        layout.findView(R.id.weather_description_ok_button).setOnClickListener(this);
        return layout.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming the context, rather than on the first click.
            listener = (WeatherDescriptionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement WeatherDescriptionListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The text is trimmed, so an entry of only blanks reaches the listener as the empty
            // string.
            listener.onWeatherDescriptionChanged(descriptionEdit.getText().toString().trim());
        }
    }
}
