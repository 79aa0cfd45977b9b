/*
 * Notified when regions are reset or changed; a change passes both the old and the new list.
 */
package de.mirorix.detaillist;

import de.mirorix.objects.Region;

import java.util.List;

public interface RegionListener {
    void onRegionsReset();

    void onRegionsChanged(final List<Region> oldRegions, final List<Region> regions);
}
