/*
 * Builds the way options screen on the base class: a speed seek bar with a text readout, a
 * round-tour toggle and a group of four way-type buttons, each tagged with its WayType. The views
 * are created in onCreateView, before the base class's onViewCreated first calls bindWayOptions,
 * which this class extends to fill them. The base class's update methods call bindWayOptions again
 * after each change, so the text and buttons follow the options.
 */
package de.mirorix.routing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.WayOptions;
import de.mirorix.views.ListButton;
import de.mirorix.views.ListButtonGroup;
import de.mirorix.views.ListButtonMode;

import java.util.Locale;

/**
 * Fragment for setting a tour's way-based properties: speed, way type and round tour.
 * 
 * 
 */
public class WayOptionsFragment2 extends BaseWayOptionsFragment {

    private TextView speedText;

    private ListButton roundTourButton;

    private ListButtonGroup wayTypeGroup;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tourplanning_wayoptions, container, false);

        initSeekBar(v, R.id.tourplanning_options_seekbar);

        speedText = (TextView) v.findViewById(R.id.tourplanning_options_speed_text);

        roundTourButton = (ListButton) v.findViewById(R.id.tourplanning_options_roundtour_checkBox);
        roundTourButton.setMode(ListButtonMode.Multiple);
        roundTourButton.setOnCheckedChangeListener(new RoundTourCheckedListener(this));

        // build and initialize radio group
        ListButton networkButton = (ListButton) v
                .findViewById(R.id.tourplanning_options_network_button);
        networkButton.setTag(WayType.WayNetwork);

        ListButton shortWayButton = (ListButton) v
                .findViewById(R.id.tourplanning_options_shortway_button);
        shortWayButton.setTag(WayType.ShortWay);

        ListButton fastWayButton = (ListButton) v
                .findViewById(R.id.tourplanning_options_fastway_button);
        fastWayButton.setTag(WayType.FastWay);

        ListButton flatWayButton = (ListButton) v
                .findViewById(R.id.tourplanning_options_flatway_button);
        flatWayButton.setTag(WayType.FlatWay);

        wayTypeGroup = new ListButtonGroup(
                networkButton, shortWayButton, fastWayButton, flatWayButton);
        wayTypeGroup.setOnSelectionListener(new WayTypeSelectListener(this));

        return v;
    }

    @Override
    protected void bindWayOptions(final WayOptions options) {
        // The base call first pushes the speed range and value to the seek bar. The text uses the
        // default locale with one decimal, so a speed of 12 reads "12.0 " followed by the km/h
        // string, or "12,0 " under a German locale.
        super.bindWayOptions(options);

        // render speed value as text
        speedText.setText(String.format(Locale.getDefault(), "%.1f ", options.getSpeed())
                + getString(R.string.km_h));

        // check way type
        WayType wayType = options.getRoutingMode();
        // A null routing mode leaves the group's current check unchanged, and so does a type ID
        // for which no button is found.
        if (wayType != null) {
            ListButton button = wayTypeGroup.findButton(wayType.getTypeId());
            if (button != null) {
                button.setChecked(true);
            }
        }

        // reflect round tour flag
        roundTourButton.setChecked(options.getOptionFlag());
    }
}
