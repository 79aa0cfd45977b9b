package de.mirorix.detaillist;

import de.mirorix.objects.DetailedTourOrPoi;

/**
 * Notified when a detailed tour or POI is added or removed.
 */
public interface DetailedTourOrPoiListener {

    void onTourOrPoiAdded(DetailedTourOrPoi tourOrPoi);

    void onTourOrPoiRemoved(DetailedTourOrPoi tourOrPoi);
}
