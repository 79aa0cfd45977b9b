/*
 * Geocodes a search text and matches every returned address against the fragment's region tree,
 * then shows the matching regions in the RegionSearchFragment. doInBackground calls geocode, which
 * runs the base lookup, rebuilds fragment.foundRegions and returns the addresses. onPostExecute
 * passes them to showResults, which shows the sorted list or a no-result status. The query field
 * links the two steps and is set during geocode.
 */
package de.mirorix.detaillist;

import android.location.Address;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.geocoding.GeocoderTask;
import de.mirorix.objects.GeocoderRegion;
import de.mirorix.objects.Region;
import de.mirorix.sort.RegionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GeocoderSearchTask extends GeocoderTask {
    /**
     * First search parameter of the current run, used to sort the results and copied to
     * fragment.lastQuery on success.
     */
    private String query;
    final RegionSearchFragment fragment;

    public GeocoderSearchTask(RegionSearchFragment fragment, BaseActivity activity) {
        super(activity, R.string._Wird_gesucht____);
        this.fragment = fragment;
    }

    @Override
    protected List<Address> doInBackground(String... params) {
        return geocode(params);
    }

    @Override
    protected void onPostExecute(List<Address> result) {
        showResults(result);
    }

    @Override
    protected boolean createProgressDialog() {
        return true;
    }

    @Override
    protected List<Address> geocode(String... addresses) {
        List<Address> addressList = super.geocode(addresses);
        // Only the first parameter becomes the query.
        query = addresses[0];
        // Old results are dropped before matching, so a run that finds nothing leaves the list
        // empty and showResults reports no result.
        fragment.foundRegions.clear();
        List<Region> results = new ArrayList<>();
        // Ids already added, so each region is listed once. If two addresses both lie in region X,
        // X keeps the label of the first address.
        Set<String> resultIds = new HashSet<>();

        // With no addresses or no search regions loaded, foundRegions stays empty and the address
        // list is returned unchanged.
        if (addressList != null && fragment.searchRegions != null) {
            for (Address address : addressList) {
                // get all subregions of all top regions up to the second level
                for (Region globalRegion : fragment.searchRegions) {
                    for (Region regionLevel1 : globalRegion.getRegion()) {
                        for (Region regionLevel2 : regionLevel1.getRegion()) {
                            // Level-2 regions are tested before their level-1 parent, and level-1
                            // before the top region, so deeper regions enter results first.
                            if (matchesRegion(regionLevel2, resultIds, address)) {
                                resultIds.add(regionLevel2.getId());
                                results.add(toGeocoderRegion(regionLevel2, address));
                            }
                        }
                        if (matchesRegion(regionLevel1, resultIds, address)) {
                            resultIds.add(regionLevel1.getId());
                            results.add(toGeocoderRegion(regionLevel1, address));
                        }
                    }
                    if (matchesRegion(globalRegion, resultIds, address)) {
                        resultIds.add(globalRegion.getId());
                        results.add(toGeocoderRegion(globalRegion, address));
                    }
                }
            }
            // Collections.sort is stable, so results the comparator ranks equal keep the loop
            // order above.
            Collections.sort(results, new RegionComparator(query));
            fragment.foundRegions.addAll(results);
        }
        return addressList;
    }

    /**
     * A region matches when the address lies in its bounding box and is not yet listed, and the
     * address has no regionId extra or one equal to the region's id. With regionId "A", only
     * region A can match even if B's box also contains the point.
     */
    private boolean matchesRegion(Region region, Set<String> resultIds, Address address) {
        return region.isInBbox(address.getLatitude(), address.getLongitude()) && !resultIds.contains(region.getId()) &&
                (address.getExtras() == null || address.getExtras().getString("regionId") == null ||
                        address.getExtras().getString("regionId").equals(region.getId()));
    }

    /**
     * The label is the regionName extra when the address has extras; otherwise it is the formatted
     * address.
     */
    private GeocoderRegion toGeocoderRegion(Region region, Address address) {
        String regionName;
        if (address.getExtras() != null) {
            regionName = address.getExtras().getString("regionName");
        } else {
            regionName = fragment.createHelper().addressFormatter().formatAddress(address);
        }
        return new GeocoderRegion(region, regionName);
    }

    protected final void showResults(List<Address> addresses) {
        super.onPostExecute(addresses);
        if (fragment.foundRegions.size() > 0) {
            // lastQuery must be set before showSearchResults, which reads it for the header.
            // onRegionsChanged then shows foundRegions because the list is non-empty, so its null
            // selection is never read.
            fragment.lastQuery = query;
            fragment.showSearchResults();
            fragment.onRegionsChanged(null, fragment.searchRegions);
        } else {
            fragment.setStatus(R.string.Kein_Ergebnis, R.string.Die_Suche_war_leider_erfolglos);
        }
    }
}
