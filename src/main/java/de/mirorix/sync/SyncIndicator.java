package de.mirorix.sync;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;

import java.util.ArrayList;

/**
 * Indicates the state of the sync adapter. <br/>
 * May be linked to a spinner and a text view.
 */
public class SyncIndicator {
    /**
     * The observer, its registration handle, the authority list and an optional callback. The
     * views stay null until attached, and every update skips a view that is not attached.
     */
    private SyncStatusObserver observer;
    private Object statusHandle;
    ArrayList<String> providers;
    SyncCallback callback;

    private View spinnerView;
    private View statusView;
    private TextView statusText;

    private Context context;

    private RotateAnimation spinnerAnimation;

    /**
     * Constructs a new indicator for the basket content provider and the providers
     * of the user's own tours, comments and conditions.
     *
     * @param activity the activity which constructs the indicator
     *                 needed to access resources and binding the sync status observer
     */
    public SyncIndicator(Activity activity) {
        // The basket authority goes in through the other constructor, so the list is created
        // before the other three are appended.
        this(activity, "de.mirorix.alpregio.Saarland.basketcontentprovider");
        addProvider("de.mirorix.alpregio.Saarland.mytourscontentprovider");
        addProvider("de.mirorix.alpregio.Saarland.mycommentscontentprovider");
        addProvider("de.mirorix.alpregio.Saarland.myconditionscontentprovider");
    }

    /**
     * Creates a new sync indicator for the specified content provider.
     *
     * @param activity the activity which uses the sync adapter
     *                 needed to access resources and binding the sync status observer
     * @param authority content provider authority
     */
    public SyncIndicator(Activity activity, String authority) {
        this.context = activity;

        providers = new ArrayList<String>();
        addProvider(authority);

        // The observer is built before any view is attached. Updates that arrive earlier only
        // touch the views that are already set.
        observer = new SyncObserver(this, activity);
    }

    /**
     * Adds an additional content provider to be handled by the indicator.
     *
     * @param authority content provider authority
     */
    public void addProvider(String authority) {
        providers.add(authority);
    }

    /**
     * Links the given view to the sync adapter.
     * While syncing, the spinner will be visible. Otherwise gone.
     *
     * @param spinner  view to handle
     * @param animated determines, if the spinner also gets animated (rotation)
     *                 when being visible
     */
    public void attachSpinner(View spinner, boolean animated) {
        this.spinnerView = spinner;
        if (animated) {
            // Pivots at the view centre and turns once every 2500 ms at a constant speed,
            // repeating until removed.
            spinnerAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spinnerAnimation.setDuration(2500);
            spinnerAnimation.setRepeatCount(Animation.INFINITE);
            spinnerAnimation.setInterpolator(new LinearInterpolator());
        }
        // The spinner starts hidden. It only becomes visible once a sync is reported.
        updateSpinner(false);
    }

    /**
     * Links the given views to the sync adapter.
     * While syncing, the text will be replaced by "Synchronizing..."
     *
     * @param statusView view shown only if syncing is enabled
     * @param textView   view to handle
     */
    public void attachStatusText(View statusView, TextView textView) {
        this.statusView = statusView;
        this.statusText = textView;
        updateStatusText(false);
    }

    /**
     * A callback which gets called when the sync is performed.
     *
     * @param callback callback to perform
     */
    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * Register this to the Android SyncObserver framework.
     */
    public void startObserving() {
        // Calls the observer once directly before registering, so the views are updated without
        // waiting for the first framework notification.
        observer.onStatusChanged(0);
        statusHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, observer);
    }

    /**
     * Unregister the handler from the Android SyncObserver framework.
     */
    public void stopObserving() {
        // Calling this twice, or before startObserving, does nothing.
        if (statusHandle != null) {
            ContentResolver.removeStatusChangeListener(statusHandle);
            statusHandle = null;
        }
    }

    void updateSpinner(boolean syncing) {
        if (spinnerView != null) {
            if (syncing) {
                // Sets the animation only if the view has none, so repeated "syncing" updates keep
                // the current rotation instead of replacing it.
                if (spinnerAnimation != null && spinnerView.getAnimation() == null) {
                    spinnerView.setAnimation(spinnerAnimation);
                }
                spinnerView.setVisibility(View.VISIBLE);
            } else {
                spinnerView.setVisibility(View.GONE);
                if (spinnerAnimation != null) {
                    spinnerView.setAnimation(null);
                }
            }
        }
    }

    /**
     * The status view is assumed to be set whenever the text is, because attachStatusText sets
     * both. With sync disabled the view is hidden and the text is left unchanged.
     */
    final void updateStatusText(boolean syncing) {
        if (statusText != null) {
            boolean sync = AppConfig2.getSyncStatus().isEnabled();
            statusView.setVisibility(sync ? View.VISIBLE : View.GONE);
            if (sync) {
                if (syncing) {
                    statusText.setText(context.getString(R.string.Synchronisieren) + "...");
                } else {
                    statusText.setText(AppConfig2.getSyncStatus().getStatusText(context, providers));
                }
            }
        }
    }
}
