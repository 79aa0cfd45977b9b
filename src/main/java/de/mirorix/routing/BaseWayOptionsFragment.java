package de.mirorix.routing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.WayOptions;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.objects.SpeedDefinition;
import de.mirorix.views.FloatSeekBar;

/**
 * Basic common functionality for fragments interacting with way options
 * 
 * 
 */
public abstract class BaseWayOptionsFragment extends Fragment {

    /**
     * Set by initSeekBar. Subclasses must call it in onCreateView, because onViewCreated binds to
     * it.
     */
    FloatSeekBar speedSeekBar;

    private WayOptions wayOptions;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register with action bar for reset option
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Saved state wins over arguments. The chosen bundle must hold "wayoptions", since later
        // calls dereference it.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        wayOptions = readWayOptions(bundle);
        bindWayOptions(wayOptions);
    }

    // -------------------------------------------------------------------
    // Action bar housekeeping
    // -------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.reset_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.reset_menu_item:
                // Reset, then rebind the UI and publish the result, the same as any other change.
                wayOptions.resetToDefaults();
                applyChanges();
                handled = true;
                break;
        }

        // Unknown items return false so other handlers can process them.
        return handled;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // store modified settings into outstate
        writeWayOptions(outState);
    }

    // -------------------------------------------------------------------
    // UI initialization and housekeeping
    // -------------------------------------------------------------------

    /**
     * Add float-based speed seek bar to UI and initialize listeners
     * 
     * @param view
     *            view containing the seek bar
     * @param resId
     *            resource ID of the seek bar
     */
    protected void initSeekBar(final View view, final int resId) {
        speedSeekBar = (FloatSeekBar) view.findViewById(resId);
        // This placeholder minimum is replaced by the speed definition's minimum in
        // bindWayOptions.
        speedSeekBar.setMinValue(1.0F);
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarChangeListener(this));
    }

    /**
     * Set current settings to UI.
     * 
     * @param options
     *            way options to display
     */
    protected void bindWayOptions(final WayOptions options) {
        SpeedDefinition definition = options.getSpeedDefinition();
        // push speed definition to UI
        speedSeekBar.setMinValue(definition.getMinimumSpeed());
        speedSeekBar.setMaxValue(definition.getMaximumSpeed());
        speedSeekBar.setValue(options.getSpeed());
    }

    // -------------------------------------------------------------------
    // Modification
    // -------------------------------------------------------------------

    /**
     * Callback for changed speed value. Updates way options and applies values for notification
     * 
     * @param speed
     *            new speed
     */
    protected final void updateSpeed(final float speed) {
        wayOptions.setSpeed(speed);
        applyChanges();
    }

    /**
     * Callback used for changed way options. Updates way options and applies values for
     * notification.
     * 
     * @param wayType
     *            new way type
     */
    protected final void updateWayType(WayType wayType) {
        wayOptions.setRoutingMode(wayType);
        applyChanges();
    }

    /**
     * Callback used for changed "round tour". Updates way options and applies values for
     * notification.
     * 
     * @param checked
     *            new round tour state
     */
    protected final void updateRoundTour(boolean checked) {
        // The round tour state is stored as the generic option flag.
        wayOptions.setOptionFlag(checked);
        applyChanges();
    }

    // -------------------------------------------------------------------
    // Marshaling
    // -------------------------------------------------------------------

    private WayOptions readWayOptions(Bundle data) {
        // use saved state or arguments
        return data.getParcelable("wayoptions");
    }

    private void writeWayOptions(Bundle data) {
        data.putParcelable("wayoptions", wayOptions);
    }

    /**
     * Every change both redraws the UI and sets the activity result, so the result always holds
     * the latest options.
     */
    private void applyChanges() {
        // update UI
        bindWayOptions(wayOptions);
        
        // notify about changes
        Intent result = buildResultIntent();
        ActivityResultHelper.setResult(getActivity(), result);
    }

    /**
     * The options go into a Bundle under "wayoptions", which is itself stored as the extra
     * "wayoptions". Readers must unwrap both levels.
     */
    private Intent buildResultIntent() {
        Bundle data = new Bundle();
        writeWayOptions(data);
        Intent result = new Intent();
        result.putExtra("wayoptions", data);
        return result;
    }
}
