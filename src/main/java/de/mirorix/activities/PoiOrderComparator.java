/*
 * Sorts tours or POIs in ascending order of the position stored for their id in the given map. For
 * example, positions 3 and 1 put the second item first.
 */
package de.mirorix.activities;

import de.mirorix.objects.TourOrPoi;

import java.util.Comparator;
import java.util.Map;

class PoiOrderComparator implements Comparator {

    final DetailedDataLoadTask owner;
    final Map positionsById;

    PoiOrderComparator(DetailedDataLoadTask detaileddataloadtask, Map map)
    {
        owner = detaileddataloadtask;
        positionsById = map;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return comparePois((TourOrPoi)first, (TourOrPoi)second);
    }

    public int comparePois(TourOrPoi first, TourOrPoi second)
    {
        // Every compared id must have an Integer position in the map.
        return ((Integer)positionsById.get(first.getId())).compareTo((Integer)positionsById.get(second.getId()));
    }
}
