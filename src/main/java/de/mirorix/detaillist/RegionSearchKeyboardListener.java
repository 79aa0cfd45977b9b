/*
 * On submit, hides the soft keyboard for the field's window and, for non-empty text, starts a new
 * GeocoderSearchTask with that text. A fresh task is built for every submit. Text changes and
 * dismissal do nothing.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import de.mirorix.views.ClearableEditTextListener;

class RegionSearchKeyboardListener implements ClearableEditTextListener {
    final RegionSearchFragment fragment;

    RegionSearchKeyboardListener(RegionSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override public void onSearchTextChanged() {
            // for now, nothing is needed here
    }

    @SuppressWarnings("Convert2streamapi")
    @Override
    public void onSearchSubmitted(final IBinder windowToken, @SuppressWarnings("NullableProblems") String oldValue, String newValue) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        // A null or empty submit only closes the keyboard.
        if (newValue != null && newValue.length() > 0) {
            GeocoderSearchTask geocoderSearchTask = new GeocoderSearchTask(fragment, fragment.getBaseActivity());
            geocoderSearchTask.execute(newValue);
        }
    }

    @Override
    public void onSearchDismissed(final IBinder windowToken, @SuppressWarnings("NullableProblems") String value) {

    }
}
