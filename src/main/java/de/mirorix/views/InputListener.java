package de.mirorix.views;

import android.os.IBinder;

/**
 * Hears the text of an input with one field or two fields (from and to).
 */
public interface InputListener {

    void onInputCleared();

    void onInput(IBinder windowToken, String input);

    void onInput(IBinder windowToken, String from, String to);
}
