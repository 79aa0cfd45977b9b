package de.mirorix.saveoffline;

public interface SizeCalculationListener {

    /**
     * Called on the main thread with the size in bytes of all files in the directory.
     */
    void onSizeCalculated(long size);
}
