/*
 * Starts the augmented reality screen for the fragment's tours once the permission check has
 * returned. The tours go to the new activity as parcelables, and the fragment then waits for the
 * activity's result. If either permission is missing, nothing starts and the fragment's permission
 * layout is shown instead.
 */
package de.mirorix.detaillist;

import android.content.Intent;

import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;
import de.mirorix.ar.ArMode;
import de.mirorix.ar.AugmentedReality;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TourOrPoiParcelable;

import java.util.ArrayList;

class ArLaunchListener implements PermissionResultListener {
    final AugmentedRealityFragment fragment;

    ArLaunchListener(AugmentedRealityFragment augmentedRealityFragment) {
        this.fragment = augmentedRealityFragment;
    }

    @Override
    public void onPermissionResult(PermissionResult permissionResult) {
        if (permissionResult.hasLocationAndCameraPermissions()) {
            Intent intent = new Intent(this.fragment.getActivity(), AugmentedReality.class);
            intent.putExtra("armode", ArMode.TOURORPOIS.name());
            // Each TourOrPoi is wrapped in a TourOrPoiParcelable so the whole list can travel as
            // one parcelable array extra.
            ArrayList arrayList = new ArrayList<>();
            for (TourOrPoi parcelable : this.fragment.tours) {
                arrayList.add(new TourOrPoiParcelable(parcelable));
            }
            intent.putParcelableArrayListExtra("ar_tourorpois", arrayList);
            this.fragment.startActivityForResult(intent, 165);
            // Value 4 is View.INVISIBLE, so the layout still keeps its space. State then records
            // that a result with request code 165 is expected.
            this.fragment.permissionLayout.setVisibility(4);
            this.fragment.state = ArStartState.WAITING_FOR_RESULT;
            return;
        }
        // Value 0 is View.VISIBLE. The state is left as it was, so the fragment is not marked as
        // waiting for a result.
        this.fragment.permissionLayout.setVisibility(0);
    }
}
