package de.mirorix.saveoffline;

import android.content.Context;

/**
 * The directory of the offline package's tours and POIs, which the settings choose while the
 * offline package is enabled; it is chosen as OfflineStorage's is.
 */
public class OoiOfflineStorage extends OfflineStorage {

    public OoiOfflineStorage(Context context) {
        super(context);
    }
}
