/*
 * Edits the texts of a planned tour and offers buttons that ask the activity, a
 * TourPlanningActionListener, to show the difficulty and property menus. The description comes
 * from the "tour_description" argument, is copied into the inputs by showTexts, and is read back
 * from them by getDescription. Because getDescription writes the inputs into the same description
 * object, onDestroyView calls it so that edits survive a tab switch, and setDescription also
 * stores the new description in the arguments so a recreated fragment starts from it.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.TourDescription;
import de.mirorix.routing.TourPlanningActionListener;
import de.mirorix.views.ListButton;

/**
 * The texts of a planned tour (argument "tour_description"), and its difficulty and properties,
 * which the activity, a TourPlanningActionListener, lets the user choose from menus.
 */
public class TourDetailsFragment extends Fragment {

    private TourDescription description;
    private EditText shortText;
    private EditText longText;
    private EditText directions;
    private EditText startingPoint;
    private EditText destination;
    private EditText gettingThere;
    private EditText parking;
    private EditText publicTransit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding this key; setDescription relies on
        // the same bundle.
        description = getArguments().getParcelable("tour_description");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        ListButton difficultyButton = new ListButton(getActivity());
        difficultyButton.setText(getString(R.string.Schwierigkeit));
        difficultyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TourPlanningActionListener) getActivity()).showSingleSelectionMenu(getDescription().getDifficultyMenu());
            }
        });
        layout.addView(difficultyButton);
        // The properties button appears only when the description has property items to choose
        // from.
        if (description.hasPropertyMenuItems()) {
            ListButton propertiesButton = new ListButton(getActivity());
            propertiesButton.setText(getString(R.string.Eigenschaften));
            propertiesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TourPlanningActionListener) getActivity()).showMultiSelectionMenu(getDescription().getPropertyMenu());
                }
            });
            layout.addView(propertiesButton);
        }

        shortText = addInput(layout, R.string.Kurzbeschreibung);
        longText = addInput(layout, R.string.Beschreibung);
        directions = addInput(layout, R.string.Wegbeschreibung);
        startingPoint = addInput(layout, R.string.Startpunkt);
        destination = addInput(layout, R.string.Zielpunkt);
        gettingThere = addInput(layout, R.string.Anfahrt);
        parking = addInput(layout, R.string.Parken);
        publicTransit = addInput(layout, R.string.Oeffentliche_Verkehrsmittel);
        // Fills the inputs right away, as they all exist by now.
        showTexts();

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }

    private EditText addInput(LinearLayout layout, int hintResId) {
        EditText input = new EditText(getActivity());
        input.setHint(hintResId);
        layout.addView(input);
        return input;
    }

    private void showTexts() {
        shortText.setText(description.getShortText());
        longText.setText(description.getLongText());
        directions.setText(description.getDirections());
        startingPoint.setText(description.getStartingPoint());
        destination.setText(description.getDestination());
        gettingThere.setText(description.getGettingThere());
        parking.setText(description.getParking());
        publicTransit.setText(description.getPublicTransit());
    }

    @Override
    public void onDestroyView() {
        // the texts are kept while another tab is shown
        getDescription();
        // getDescription copies the inputs only while getView() is non-null, so it must run before
        // the parent tears the view down.
        super.onDestroyView();
    }

    public void setDescription(TourDescription description) {
        this.description = description;
        // Writing back into the arguments lets onCreate of a recreated fragment read the latest
        // description.
        getArguments().putParcelable("tour_description", description);
        if (getView() != null) {
            showTexts();
        }
    }

    /**
     * The description with the texts as they are entered now.
     */
    public TourDescription getDescription() {
        // Without a view the held description is returned unchanged.
        if (getView() != null) {
            description.setShortText(entered(shortText, description.getShortText()));
            description.setLongText(entered(longText, description.getLongText()));
            description.setDirections(entered(directions, description.getDirections()));
            description.setStartingPoint(entered(startingPoint, description.getStartingPoint()));
            description.setDestination(entered(destination, description.getDestination()));
            description.setGettingThere(entered(gettingThere, description.getGettingThere()));
            description.setParking(entered(parking, description.getParking()));
            description.setPublicTransit(entered(publicTransit, description.getPublicTransit()));
        }
        return description;
    }

    /**
     * The text of the input, or the held one while the input shows that, so that an empty input
     * keeps a missing text missing.
     */
    private static String entered(EditText input, String held) {
        // Example: held null and the input empty gives null; held "Parkplatz" unchanged gives
        // "Parkplatz"; any edited text is returned as typed, even an empty one after deleting a
        // held text.
        String text = input.getText().toString();
        return text.equals(held == null ? "" : held) ? held : text;
    }
}
