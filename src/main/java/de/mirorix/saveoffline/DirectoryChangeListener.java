package de.mirorix.saveoffline;

/**
 * Told the directory that the user entered for offline data.
 */
public interface DirectoryChangeListener {

    void onDirectoryChanged(String directoryPath);
}
