package de.mirorix.detaillist;

import de.mirorix.objects.DetailedTourOrPoi;

/**
 * Notified when a detailed tour or POI is added or is to be shown.
 */
public interface DetailedTourOrPoiListener {

    void onTourOrPoiAdded(DetailedTourOrPoi tourOrPoi);

    void showTourOrPoi(DetailedTourOrPoi tourOrPoi);
}
