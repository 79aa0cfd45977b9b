package de.mirorix.saveoffline;

import de.mirorix.objects.Ooi;

/**
 * A screen that offers its objects for offline saving.
 */
public interface OfflineSaveListener {

    /**
     * May be null when there is nothing to save.
     */
    Ooi[] getOois();

    boolean isMultiSelect();
}
