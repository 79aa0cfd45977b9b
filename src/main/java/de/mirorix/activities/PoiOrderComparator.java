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
    public int compare(Object obj, Object obj1)
    {
        return comparePois((TourOrPoi)obj, (TourOrPoi)obj1);
    }

    /**
     * Orders two entries by the positions their ids map to. An id missing from the map unboxes
     * null and throws NullPointerException.
     */
    public int comparePois(TourOrPoi tourorpoi, TourOrPoi tourorpoi1)
    {
        return ((Integer)positionsById.get(tourorpoi.getId())).compareTo((Integer)positionsById.get(tourorpoi1.getId()));
    }
}
