package de.mirorix.views;

/**
 * Learns when a FontFitTextView's text no longer fits one line.
 */
public interface MultilineListener {

    void onMultilineChanged();
}
