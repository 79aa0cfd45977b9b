/*
 * Continues startRecorderService after a permission request for an opened view intent. With
 * location permission it starts the recorder service and then binds it with flags 0; otherwise it
 * closes the activity.
 */
package de.mirorix.tracking;

import android.content.Intent;

import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;

class ExternalStorageGrantedListener implements PermissionResultListener
{

    final TrackingTabActivity activity;
    final Intent intent;

    ExternalStorageGrantedListener(TrackingTabActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }
    @Override
    public void onPermissionResult(PermissionResult resultAction)
    {
        if (resultAction.hasLocationPermission())
        {
            activity.startService(intent);

            activity.bindService(intent, activity.serviceConnection, 0);
        }
        else
        {
            activity.finish();
        }
    }
}
