package de.mirorix.detaillist;

import de.mirorix.saveoffline.OfflineEntryManager.OfflineMapEntry;

import java.util.Set;

/**
 * The host of an OfflineMapFragment, which deletes the map areas the user selected.
 */
public interface OfflineEntriesListener {

    void deleteSelectedEntries(Set<OfflineMapEntry> selectedEntries);
}
