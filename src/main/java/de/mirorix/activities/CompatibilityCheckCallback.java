/*
 * Handles the answer to a location permission request for MainActivity. Only when permission is
 * granted does it restore a saved navigation and, if GPS is off, show a warning. The compatibility
 * conversion starts in either case, with forceUpdate passed through.
 */
package de.mirorix.activities;

import de.mirorix.api.CompatibilityService;
import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;
import de.mirorix.location.LocationTracker;

class CompatibilityCheckCallback implements PermissionResultListener {

    final MainActivity activity;
    final boolean forceUpdate;

    CompatibilityCheckCallback(MainActivity mainactivity, boolean forceUpdate)
    {
        activity = mainactivity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onPermissionResult(PermissionResult permissionresult)
    {
        if(permissionresult.hasLocationPermission())
        {
            activity.loadSavedNavigation();
            if(!LocationTracker.getInstance().isGpsEnabled())
                activity.showGpsNotActivatedMessage();
        }
        CompatibilityService.startConversion(activity, forceUpdate);
    }
}
