package de.mirorix.saveoffline;

import android.content.Context;

import de.mirorix.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the offline databases of earlier versions of the app, which kept saved content in
 * databases named "offline*.db".
 */
public class OfflineDatabaseMigration {

    public static List<File> findOldDatabases() {
        Context context = MyApplication.getAppContext();
        List<File> databases = new ArrayList<>();
        for (String name : context.databaseList()) {
            if (name.startsWith("offline") && name.endsWith(".db")) {
                databases.add(context.getDatabasePath(name));
            }
        }
        return databases;
    }
}
