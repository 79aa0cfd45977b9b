/*
 * Forwards text submitted in an input view to AToBActivity. Each submission first hides the soft
 * keyboard for the given window token and then starts an address search.
 */
package de.mirorix.activities;

import android.os.IBinder;

import de.mirorix.views.InputListener;

class AToBServiceCallback implements InputListener {

    final AToBActivity activity;

    AToBServiceCallback(AToBActivity atobactivity)
    {
        activity = atobactivity;
    }

    @Override
    public void onInputCleared()
    {
    }

    @Override
    public void onInput(IBinder ibinder, String s)
    {
        activity.hideKeyboard(ibinder);
        // The one-string form searches with a null second argument.
        activity.searchAddress(s, null);
    }

    @Override
    public void onInput(IBinder ibinder, String s, String s1)
    {
        activity.hideKeyboard(ibinder);
        activity.searchAddress(s, s1);
    }
}
