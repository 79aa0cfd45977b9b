/*
 * Callback for size changes, receiving the new size as two ints.
 */
package de.mirorix.activities;

public interface DimensionListener {

    public abstract void onSizeChanged(int i, int j);
}
