package de.mirorix.routing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.bundles.Tour;
import de.mirorix.detaillist.BaseFragment;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.platform.TourActivity;
import de.mirorix.platform.TourActivityTree;
import de.mirorix.views.ListButton;

/**
 * Main tab of the tourplanning screens. Represents central controls for collecting and modifying
 * tour and routing data
 * 
 */
public class TourPlanningMainFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach; every click listener checks it for null before use.
     */
    TourPlanningActionListener listener;

    /**
     * Only assigned when a tour arrives in onCreateView; setTour dereferences it without a null
     * check.
     */
    TourActivityTree activityTree;

    private EditText titleEdit;

    private Tour tour;

    private Switch publishSwitch;

    private ListButton activityButton;

    private TextView waypointsView;

    private TextView mapView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // get tour data from outside, if any
        Bundle data = savedInstanceState != null ? savedInstanceState : getArguments();
        // Saved state wins over arguments, so title edits collected in onSaveInstanceState survive
        // recreation; a tour held already (the view made anew on a tab switch) stays.
        if (data != null && tour == null) {
            tour = data.getParcelable("tour");
        }

        ActivityLayout layout = ActivityLayout.inflate(R.layout.fragment_tourplanning_main, inflater,
                container);
        titleEdit = layout.findEditText(R.id.fragment_tourplanning_main_title_edit);
        publishSwitch = (Switch) layout.findView(R.id.fragment_tourplanning_publish_switch);
        // The switch is shown only when the user is logged in and publishing is enabled. setTour
        // still binds it when hidden.
        if (AppConfig2.account().isLoggedIn() && AppSettings.isPublishingEnabled()) {
            publishSwitch.setVisibility(View.VISIBLE);
        } else {
            publishSwitch.setVisibility(View.GONE);
        }

        // Without a tour here, activityTree and activityButton stay null.
        if (tour != null) {

            // setup activity button
            activityTree = tour.getActivityTree();

            activityButton = (ListButton) layout.findView(R.id.fragment_tourplanning_main_activity);

            // hide activity selection for single-activity apps
            if (activityTree.getActivityCount() <= 1) {
                layout.findView(R.id.fragment_tourplanning_main_activity_separator).setVisibility(
                        View.GONE);
                activityButton.setVisibility(View.GONE);
            } else {
                activityButton.setOnClickListener(new ActivityButtonListener(this));
            }
        }

        ListButton wayOptions = (ListButton) layout.findView(R.id.fragment_tourplanning_main_open_wayoptions);
        wayOptions.setOnClickListener(new WayOptionsClickListener(this));

        waypointsView = (TextView) layout.findView(R.id.fragment_tourplanning_main_open_waypoints);
        waypointsView.setOnClickListener(new WaypointsClickListener(this));

        mapView = (TextView) layout.findView(R.id.fragment_tourplanning_main_open_map);
        mapView.setOnClickListener(new MapClickListener(this));

        return layout.getRoot();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so the typed title is written into the tour while the view
        // still exists.
        collectTour();
        super.onPause();
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refills the UI from the held tour. setTour returns early if no tour is held.
        setTour(tour);
    };

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);

        try {
            listener = (TourPlanningActionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the host activity has to implement.
            throw new ClassCastException(activity.toString()
                    + " must implement ITourPlanningActionListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // check if we hold modified tour data and push to state, if so
        Tour collected = collectTour();
        // With no tour held nothing is stored, and a recreated fragment then starts without a
        // tour.
        if (collected != null) {
            outState.putParcelable("tour", collected);
        }
    }

    /**
     * Collect contents of UI and modify held tour instance as necessary.
     * 
     * @return the held tour, or null if none is set
     */
    public Tour collectTour() {
        // pull values back into tour
        if (tour != null && titleEdit != null) {
            tour.setTitle(titleEdit.getText().toString());
        }
        return tour;
    }

    /**
     * Set tour used to fill tour planning UI and update UI from tour.
     * 
     * @param tour
     *            tour to display
     */
    public void setTour(final Tour tour) {
        // The view must exist and a tour must be given; otherwise the call is ignored and the
        // previous tour is kept.
        if (titleEdit == null || tour == null)
            return;

        this.tour = tour;

        // push plain values to UI
        titleEdit.setText(this.tour.getTitle());

        // reflect publish state
        detachPublishListener();
        publishSwitch.setChecked(this.tour.isPublished());
        attachPublishListener();

        // enrich activity button
        String activityId = this.tour.getActivityId();
        TourActivity activity = activityTree.findById(activityId);
        // An unknown activity ID leaves the button's text and icon unchanged.
        if (activity != null) {
            activityButton.setText(activity.getName());
            activityButton.setLeftImage(activity.getIcon());
        }

        // update waylist and map buttons
        if (this.tour.getWaypointCount() > 0) {
            waypointsView.setText(createHelper().routeFormatter().formatWaypointsLabel(this.tour.getWaypointCount()));
        } else {
            waypointsView.setText(R.string.Wegpunkte);
        }

        RoutingContainer routing = this.tour.getRoutingContainer();
        if (routing.hasRoute()) {
            WaypointMapSource source = new WaypointMapSource(routing);
            mapView.setText(createHelper().routeFormatter().formatMapLabel(source));
        } else {
            mapView.setText(R.string.Karte);
        }
    }

    /**
     * Set toggle state of published toggle and store to tour
     * 
     * @param publish
     *            new published state
     */
    public void setPublished(final boolean publish) {
        // Collecting first keeps the typed title in the tour. Without a tour the switch is left as
        // it is.
        Tour tour = collectTour();
        if (tour == null) {
            return;
        }
        detachPublishListener();
        publishSwitch.setChecked(publish);
        tour.setPublished(publish);
        attachPublishListener();
    }

    /**
     * Attach listener cascade for publish button state
     */
    private void attachPublishListener() {
        publishSwitch.setOnCheckedChangeListener(new PublishCheckedListener(this));
    }

    /**
     * Detach listener cascade for publish button
     */
    private void detachPublishListener() {
        publishSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * Corresponding handler for attach listener. Unchecking unpublishes the tour, checking hands
     * the tour to the listener.
     * 
     * @param checked
     *            new state of the publish toggle
     */
    void onPublishChanged(boolean checked) {
        // Unchecking unpublishes at once. Checking leaves the tour's flag untouched and hands the
        // tour to the listener.
        if (!checked) {
            setPublished(false);
        } else {
            listener.publishTour(collectTour());
        }
    }
}
