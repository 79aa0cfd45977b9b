package de.mirorix.routing;

import android.view.View;

/**
 * Closes the waypoint list; its changes are already in the activity result.
 */
class OkButtonClickListener implements View.OnClickListener {

    final OkButtonWaylistFragment fragment;

    OkButtonClickListener(OkButtonWaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
