/*
 * Continues startRecorderService for a startInstantly intent. The recorder service is started and
 * bound only when both location and camera permissions are granted; otherwise the activity
 * finishes.
 */
package de.mirorix.tracking;

import android.content.Intent;

import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;

class TrackRecordingPermissionListener implements PermissionResultListener
{
    final TrackingTabActivity activity;
    final Intent intent;

    TrackRecordingPermissionListener(TrackingTabActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onPermissionResult(PermissionResult result)
    {
        if (result.hasLocationAndCameraPermissions())
        {
            // Starting must come before binding, because flags 0 omit BIND_AUTO_CREATE and the
            // bind alone would not create the service.
            activity.startService(intent);

            activity.bindService(intent, activity.serviceConnection, 0);
        }
        else
        {
            activity.finish();
        }
    }
}
