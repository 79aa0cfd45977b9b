package de.mirorix.views;

/**
 * Receives the text confirmed in a text input dialog, see DialogBuilder.
 */
public interface OnLocationSelectedListener {
    void onLocationSelected(String text);
}
