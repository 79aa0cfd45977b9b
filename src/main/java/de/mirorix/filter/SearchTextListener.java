/*
 * Connects the text field to the default filter fragment. Each edit re-evaluates the find button,
 * and a submit hides the keyboard and starts a search with the current trimmed text.
 */
package de.mirorix.filter;

import android.app.Activity;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import de.mirorix.views.ClearableEditTextListener;

class SearchTextListener implements ClearableEditTextListener {
    final DefaultWwFilterFragment fragment;

    SearchTextListener(DefaultWwFilterFragment defaultWwFilterFragment) {
        this.fragment = defaultWwFilterFragment;
    }

    @Override
    public void onSearchTextChanged() {
        fragment.updateFindButton();
    }

    @Override
    public void onSearchSubmitted(IBinder windowToken, String view, String query) {
        // The keyboard is hidden through the field's window token before the result screen opens.
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        fragment.startSearch(fragment.getSearchText());
    }

    @Override
    public void onSearchDismissed(IBinder windowToken, String view) {
    }
}
