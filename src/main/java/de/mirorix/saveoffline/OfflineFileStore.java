package de.mirorix.saveoffline;

import de.mirorix.util.Logger;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Deletes files of a directory by name: every file whose name starts with one of the prefixes,
 * and the files named exactly.
 */
public class OfflineFileStore {

    private final File directory;
    private final List<String> prefixes = new ArrayList<>();
    private final List<String> fileNames = new ArrayList<>();

    public OfflineFileStore(File directory) {
        this.directory = directory;
    }

    public void addPrefix(String prefix) {
        prefixes.add(prefix);
    }

    public void addFileNames(String[] names) {
        fileNames.addAll(Arrays.asList(names));
    }

    /**
     * Deletes the matching files; subdirectories are left alone.
     */
    public void execute() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && matches(file.getName()) && !file.delete()) {
                Logger.warn(OfflineFileStore.class, "could not delete " + file);
            }
        }
    }

    private boolean matches(String name) {
        if (fileNames.contains(name)) {
            return true;
        }
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
