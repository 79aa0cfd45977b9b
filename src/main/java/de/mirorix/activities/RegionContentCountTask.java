/*
 * Counts, for RegionChooserActivity, how much content each region holds across the activity's
 * categories and stores the counts on the loaded region tree. Per-category counts from regionApi
 * are summed per region id and then written to regions on three tree levels; afterwards the
 * current fragment resets its regions. It reads categoryIdArray, sourceIds and regionList from the
 * activity, so they must be set before it starts.
 */
package de.mirorix.activities;

import com.c.b.BackgroundTask;

import de.mirorix.detaillist.RegionListener;
import de.mirorix.util.Logger;
import de.mirorix.objects.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

class RegionContentCountTask extends BackgroundTask {

    final RegionChooserActivity activity;

    RegionContentCountTask(RegionChooserActivity regionchooseractivity)
    {
        activity = regionchooseractivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return blankOutRegions((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onBlankOutFinished((Void)result);
    }

    protected Void blankOutRegions(Void params[])
    {
        if(activity.categoryIdArray == null)
        {
            Logger.debug(getClass(), "Aborted blankout task cause categoryId is missing");
        } else
        {
            // Counts from all categories are added per region id; for example, 4 in one category
            // and 2 in another give 6. A category whose map is null is skipped.
            Map countsByRegionId = new TreeMap();
            for(int i = 0; i < activity.categoryIdArray.length; i++)
            {
                Map map = activity.regionApi.getContentCounts(activity.categoryIdArray[i], activity.sourceIds);
                if(map == null)
                    continue;
                java.util.Map.Entry entry;
                int j;
                // The loop update writes the sum after the body has read the previous total, which
                // is 0 for a new key.
                for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); countsByRegionId.put(entry.getKey(), Integer.valueOf(j + ((Integer)entry.getValue()).intValue())))
                {
                    entry = (java.util.Map.Entry)iterator.next();
                    j = 0;
                    if(countsByRegionId.containsKey(entry.getKey()))
                        j = ((Integer)countsByRegionId.get(entry.getKey())).intValue();
                }

            }

            // Regions stay untouched if no category returned any count or the tree is not loaded.
            if(countsByRegionId.size() > 0 && activity.regionList != null)
            {
                Logger.debug(getClass(), "got regions ids of category");
                for(int k = 0; k < activity.regionList.size(); k++)
                {
                    Region region = activity.regionList.get(k);
                    applyContentCount(region, countsByRegionId);
                    ArrayList arraylist = region.getRegion();
                    // Only three levels are visited: top regions, their children and their
                    // grandchildren. Deeper regions get no count.
                    for(int l = 0; l < arraylist.size(); l++)
                    {
                        Region region1 = (Region)arraylist.get(l);
                        applyContentCount(region1, countsByRegionId);
                        ArrayList arraylist1 = region1.getRegion();
                        for(int i1 = 0; i1 < arraylist1.size(); i1++)
                            applyContentCount((Region)arraylist1.get(i1), countsByRegionId);

                    }

                }

            }
        }
        return null;
    }

    protected void onBlankOutFinished(Void result)
    {
        Logger.debug(getClass(), "blank out task finished");
        RegionListener regionlistener = (RegionListener)activity.getCurrentFragment();
        if(regionlistener != null)
            regionlistener.onRegionsReset();
    }

    /**
     * A region missing from the map gets 0 and is still marked as checked.
     */
    private void applyContentCount(Region region, Map map)
    {
        String regionId = region.getId();
        int i = 0;
        if(map.containsKey(regionId))
            i = ((Integer)map.get(regionId)).intValue();
        region.setContentCount(i);
        region.setCheckedContent(true);
    }
}
