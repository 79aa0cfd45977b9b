/*
 * Connects MainActivity to CompatibilityService and receives its callbacks. On binding it
 * registers itself as the service callback; a conversion already in progress brings up the
 * optimization progress dialog, otherwise the app start message may be shown. Warnings close the
 * progress dialog and appear as a dialog only while the activity is resumed.
 */
package de.mirorix.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.CompatibilityService;
import de.mirorix.api.OptimizeCallback;
import de.mirorix.api.ServiceBinder;
import de.mirorix.detaillist.AlertDialogBuilder;

class CompatibilityServiceConnection implements ServiceConnection, OptimizeCallback {

    private CompatibilityService service;
    final MainActivity activity;
    private boolean startOnConnect;
    /**
     * With startOnConnect, loadStarted limits showAppStartMessage to one call per connection
     * object. The limit holds even though onOptimizationDone, onServiceConnected and
     * onServiceDisconnected all call loadIfNeeded.
     */
    private boolean loadStarted;

    CompatibilityServiceConnection(MainActivity mainactivity, boolean startOnConnect)
    {
        activity = mainactivity;
        this.startOnConnect = startOnConnect;
        loadStarted = false;
    }

    private void loadIfNeeded()
    {
        if(!loadStarted && startOnConnect)
        {
            activity.showAppStartMessage();
            loadStarted = true;
        }
    }

    @Override
    public boolean handleWarning(String title, String message)
    {
        boolean handled = true;
        activity.dismissProgressDialog();
        if(title != null && message != null)
        {
            if(activity.isActivityResumed())
            {
                activity.showDialog(-1, AlertDialogBuilder.create().setTitle(title).setPositiveButton(R.string.ok).setMessage(message).setCancelable(true));
            } else
            {
                // A false result reports the warning as unhandled, because no dialog can be shown
                // while the activity is not resumed. A null title or message still counts as
                // handled.
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onOptimizationDone()
    {
        activity.showProgressDialog(R.string.Datenstruktur_wird_optimiert_, false);
        loadIfNeeded();
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        service = ((ServiceBinder)ibinder).getService();
        if(service != null)
        {
            service.setCallback(this);
            if(service.isConverting())
                onOptimizationDone();
            else
                loadIfNeeded();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
        if(service != null)
        {
            service.setCallback(null);
            service = null;
        }
        activity.dismissProgressDialog();
        loadIfNeeded();
    }
}
