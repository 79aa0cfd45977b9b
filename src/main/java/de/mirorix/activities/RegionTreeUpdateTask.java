/*
 * Refreshes cached data for MainActivity in doInBackground, chosen by the first Boolean parameter,
 * which must be present. True updates only the TOPTIP tree, and only if it needs an update. False
 * updates every other tree type that needs it except CONDITION, loads each dynamic menu, refreshes
 * the saved region tree at most once a day when a region feature is on, and updates content if
 * enabled.
 */
package de.mirorix.activities;

import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.util.Logger;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.objects.TreeType;
import com.c.b.BackgroundTask;
import com.config.freshness.FreshnessConfig;

import java.util.Iterator;

class RegionTreeUpdateTask extends BackgroundTask {

    final MainActivity activity;

    RegionTreeUpdateTask(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return updateRegionsInBackground((Boolean[])params);
    }

    protected Void updateRegionsInBackground(Boolean params[])
    {
        if(params[0].booleanValue())
        {
            if(activity.apiSettings.needsUpdate(TreeType.TOPTIP))
                activity.apiSettings.updateTree(TreeType.TOPTIP);
        } else
        {
            TreeType treeTypes[] = TreeType.values();
            int i = treeTypes.length;
            for(int j = 0; j < i; j++)
            {
                TreeType treetype = treeTypes[j];
                if(treetype != TreeType.CONDITION && activity.apiSettings.needsUpdate(treetype))
                    activity.apiSettings.updateTree(treetype);
            }

            for(Iterator iterator = AppSettings.getNavigationMenu().getItemsWithPrefix("menu://dynamicMenu/").iterator(); iterator.hasNext(); activity.apiClient.loadDynamicMenu(((NavigationItem)iterator.next()).getUri().replace("menu://dynamicMenu/", "")));
            long l = System.currentTimeMillis() - AppConfig2.getRegionTreePreferences().getLastUpdate();
            // The time since the last saved update is compared with one day in milliseconds; for
            // example, 30 hours passes and 20 hours does not.
            if((AppSettings.isRegionTreeEnabled() || AppSettings.isRegionChooserEnabled()) && (double)l >= FreshnessConfig.getInstance().daysToMillis(1.0D))
            {
                boolean updated = activity.apiClient.getRegionApi().updateAndSaveRegionTree();
                Logger.info(getClass(), "updateAndSaveRegionTree: " + updated);
                // The timestamp moves only after a successful update, so a failed attempt is tried
                // again on the next run.
                if(updated)
                    AppConfig2.getRegionTreePreferences().setLastUpdate(System.currentTimeMillis());
            }
            if(AppSettings.isContentUpdateEnabled())
                activity.apiClient.updateContent();
        }
        return null;
    }
}
