/*
 * Shows read-only statistics for a tour's route. The tour from the arguments is wrapped in a
 * WaypointMapSource, and its values are formatted into labelled buttons for duration, distance,
 * altitude and pace. An elevation image is rendered when elevation data exists. Views are bound in
 * onCreateView and filled in onViewCreated, which runs after it, so the fields are set before
 * showStatistics uses them.
 */
package de.mirorix.detaillist;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Tour;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.routing.WaypointMapSource;
import de.mirorix.views.SelectionButton;
import de.mirorix.views.Separator;

public class RouteStatisticsFragment extends BaseFragment {
	private SelectionButton commonDuration;
	private SelectionButton commonMovement;
	private SelectionButton commonDistance;
	private SelectionButton altitudeMin;
    private SelectionButton altitudeMax;
    private SelectionButton altitudeAscent;
    private SelectionButton altitudeDescent;
    private SelectionButton paceSpeed;
    private SelectionButton paceTime;
    private SelectionButton paceDistance;
    private Separator elevationSeparator;
    private ImageView elevationImage;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up once and kept in a field; each findView result is cast, so each
        // id must refer to a view of the cast type.
        final ActivityLayout layout = ActivityLayout.inflate(R.layout.fragment_tourplanning_statistic, inflater, container);

        commonDuration = (SelectionButton)layout.findView(R.id.statistic_common_duration);
        commonMovement = (SelectionButton)layout.findView(R.id.statistic_common_movement);
        commonDistance = (SelectionButton)layout.findView(R.id.statistic_common_distance);
        altitudeMin = (SelectionButton)layout.findView(R.id.statistic_altitude_min);
        altitudeMax = (SelectionButton)layout.findView(R.id.statistic_altitude_max);
        altitudeAscent = (SelectionButton)layout.findView(R.id.statistic_altitude_ascent);
        altitudeDescent = (SelectionButton)layout.findView(R.id.statistic_altitude_descent);
        paceSpeed = (SelectionButton)layout.findView(R.id.statistic_pace_speed);
        paceTime = (SelectionButton)layout.findView(R.id.statistic_pace_time);
        paceDistance = (SelectionButton)layout.findView(R.id.statistic_pace_distance);
        elevationSeparator = (Separator)layout.findView(R.id.statistic_elevation_separator);
        elevationImage = (ImageView)layout.findView(R.id.statistic_elevation_image);
        return layout.getRoot();
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a tour nothing is filled in, and the views keep their layout
        // defaults.
        if (getArguments() != null) {
            final Tour tour = getArguments().getParcelable("tour");
            if (tour != null) {
                // The source wraps the tour's own routing container, so the figures reflect the
                // route as stored on the tour.
                showStatistics(new WaypointMapSource(tour.getRoutingContainer()));
            }
        }
    }

    private void showStatistics(WaypointMapSource waypointMapSource) {
        // Common
        commonDuration.setValueText(createHelper().routeFormatter().formatRemainingTime(waypointMapSource));
        // Movement uses the same formatRemainingTime value as duration, so both rows show the same
        // text.
        commonMovement.setValueText(createHelper().routeFormatter().formatRemainingTime(waypointMapSource));
        commonDistance.setValueText(createHelper().routeFormatter().formatDistance(waypointMapSource));

        // Altitude
        altitudeMin.setValueText(createHelper().numberFormatter().formatNeverScaleDown(waypointMapSource.getAltitudeMin()));
        altitudeMax.setValueText(createHelper().numberFormatter().formatNeverScaleDown(waypointMapSource.getAltitudeMax()));
        altitudeAscent.setValueText(createHelper().numberFormatter().formatNeverScaleDown(waypointMapSource.getAscent()));
        altitudeDescent.setValueText(createHelper().numberFormatter().formatNeverScaleDown(waypointMapSource.getDescent()));

        // Pace
        double avgSpeed = waypointMapSource.getAverageSpeed();
        paceSpeed.setValueText(createHelper().speedFormatter().formatKmh(avgSpeed));
        paceTime.setValueText(createHelper().speedFormatter().formatMinPerKm(avgSpeed));
        paceDistance.setValueText(createHelper().speedFormatter().formatKmPerMin(avgSpeed));

        // Elevation
        boolean hasElevation = waypointMapSource.hasElevation();
        // INVISIBLE keeps the separator's space in the layout, while GONE removes the image's
        // space entirely when there is no elevation.
        elevationSeparator.setVisibility(hasElevation ? View.VISIBLE : View.INVISIBLE);
        elevationImage.setVisibility(hasElevation ? View.VISIBLE : View.GONE);

        if (hasElevation) {
            // The polyline, elevation values and distance values all come from the same source, so
            // the rendered profile matches the figures above.
            Bitmap bitmap = StatisticsImageRenderer.render(getContext(), waypointMapSource.getEncodedPolyline(),
                    waypointMapSource.getElevationValues(), waypointMapSource.getDistanceValues());
            elevationImage.setImageBitmap(bitmap);
        }
    }
}
