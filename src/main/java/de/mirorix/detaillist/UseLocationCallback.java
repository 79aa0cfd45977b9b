/*
 * Runs once the location permission requested by UseLocationClickListener is granted. It reports a
 * current-position selection to the RegionChooserActivity, reaching the fragment through the click
 * listener's owner field.
 */
package de.mirorix.detaillist;

import android.content.Intent;

import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionGrantedListener;

class UseLocationCallback implements PermissionGrantedListener {
    final UseLocationClickListener owner;

    UseLocationCallback(UseLocationClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public void onPermissionGranted() {
        // create result...
        Intent intent = new Intent();
        // As with the all-regions button, a marker id stands in place of a real region id, and no
        // bounding box extra is added.
        intent.putExtra("regionId", "useUserLocationAsRegion");
        intent.putExtra("regionName", owner.owner.getString(R.string.Aktuelle_Position));
        // handle the user selection...
        RegionChooserActivity activity = (RegionChooserActivity) owner.owner.getActivity();
        // the Activity shall exist at this time, but just in case....
        if (activity != null) {
            // Skipped when the fragment is no longer attached, because getActivity then returns
            // null.
            activity.handleRegionResult(intent);
        }
    }
}
