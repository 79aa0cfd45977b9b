/*
 * Loads the region tree in doInBackground, stores it on RegionChooserActivity and marks the
 * selected regions in it. Afterwards it hands the selection and the tree to the current fragment
 * and starts RegionContentCountTask. Cancelling the progress dialog finishes the activity.
 */
package de.mirorix.activities;

import de.mirorix.detaillist.RegionListener;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.util.Logger;

class RegionLoadTask extends ProgressAsyncTask {

    final RegionChooserActivity activity;

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadRegions((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onRegionsLoaded((Void)result);
    }

    public RegionLoadTask(RegionChooserActivity regionchooseractivity, BaseActivity baseactivity)
    {
        super(baseactivity);
        activity = regionchooseractivity;
    }

    @Override
    protected void onDialogCancelled()
    {
        getActivity().finish();
    }

    protected Void loadRegions(Void params[])
    {
        // regionList is set here and later read by RegionContentCountTask, so that task has to
        // start after this step, as onRegionsLoaded arranges.
        activity.regionList = activity.regionApi.loadRegionTree();
        activity.regionApi.fillSelectedRegions(activity.regionList, activity.selectedRegions);
        return null;
    }

    protected void onRegionsLoaded(Void result)
    {
        super.onPostExecute(result);
        Logger.debug(getClass(), "Loaded " + activity.selectedRegions.size());
        // A null fragment only skips the update; the count task still starts.
        RegionListener regionlistener = (RegionListener)activity.getCurrentFragment();
        if(regionlistener != null)
        {
            Logger.debug(getClass(), "Regions added to fragment");
            // After this, the counts are computed in the background; onBlankOutFinished redraws
            // the list.
            regionlistener.onRegionsChanged(activity.selectedRegions, activity.regionList);
        }
        (new RegionContentCountTask(activity)).startTask(new Void[0]);
    }
}
