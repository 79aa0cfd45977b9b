package de.mirorix.saveoffline;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.MenuTree;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The directory that offline data is stored in: a directory chosen by the user, else the chosen
 * storage root, else the app's internal files dir. A choice is a menu tree whose title is the path;
 * id -2 marks a storage root, any other id a directory.
 */
public class OfflineStorage {

    private final Context context;

    public OfflineStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The app's internal files dir first, then its dirs on the external storages.
     */
    public List<String> getAvailableStorages() {
        List<String> storages = new ArrayList<>();
        storages.add(context.getFilesDir().getAbsolutePath());
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir != null) {
                storages.add(dir.getAbsolutePath());
            }
        }
        return storages;
    }

    public File getDirectory() {
        AppConfig2.OfflineConfig config = AppConfig2.getOfflineConfig();
        if (config.hasCustomDirectory()) {
            return new File(config.getCustomDirectory());
        }
        return config.getStorageRoot() != null ? new File(config.getStorageRoot()) : context.getFilesDir();
    }

    public String getDirectoryPath() {
        return getDirectory().getAbsolutePath();
    }

    /**
     * "Interner Speicher" for the internal files dir, else the path.
     */
    public String getDisplayName() {
        File directory = getDirectory();
        return directory.equals(context.getFilesDir()) ? context.getString(R.string.Interner_Speicher) : directory.getAbsolutePath();
    }

    public void select(MenuTree choice) {
        AppConfig2.OfflineConfig config = AppConfig2.getOfflineConfig();
        if (choice.getId() == -2) {
            config.setStorageRoot(choice.getTitle());
            config.setCustomDirectory(null);
        } else {
            config.setCustomDirectory(choice.getTitle());
        }
    }

    /**
     * Selects the directory if it exists or can be created, and can be written.
     *
     * @return false if it can't be used, e.g. for lack of the storage permission
     */
    public boolean setDirectory(MenuTree directory) {
        File file = new File(directory.getTitle());
        if ((file.isDirectory() || file.mkdirs()) && file.canWrite()) {
            select(directory);
            return true;
        }
        return false;
    }
}
