/*
 * Forwards a click on any view it is attached to to the emergency-call activity's
 * callEmergencyNumber.
 */
package de.mirorix.tools;

import android.view.View;

class CallButtonListener implements View.OnClickListener {
    final EmergencyCallActivity activity;

    CallButtonListener(EmergencyCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.callEmergencyNumber();
    }
}
