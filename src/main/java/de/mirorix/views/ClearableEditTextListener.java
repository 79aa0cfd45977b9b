package de.mirorix.views;

import android.os.IBinder;

/**
 * Hears what happens in a ClearableEditText.
 */
public interface ClearableEditTextListener {

    /**
     * The text was typed, changed or cleared.
     */
    void onSearchTextChanged();

    /**
     * The text was submitted with the keyboard's search or enter key.
     *
     * @param windowToken    the field's window, to hide the keyboard
     * @param previousValue the text submitted before, null the first time
     * @param value          the submitted text
     */
    void onSearchSubmitted(IBinder windowToken, String previousValue, String value);

    /**
     * The field lost the focus without the text being submitted.
     */
    void onSearchDismissed(IBinder windowToken, String value);
}
