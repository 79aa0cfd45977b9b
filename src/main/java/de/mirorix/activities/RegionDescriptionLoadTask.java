/*
 * Loads a region description for RegionDetailsActivity in doInBackground and fills in its top ten
 * tours when tour ids are present. In onPostExecute the description is stored on the activity, its
 * title is set and the details fragment shows it. A null result brings up a connection error
 * dialog instead, and cancelling the progress dialog finishes the activity.
 */
package de.mirorix.activities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.detaillist.RegionDescriptionFragment;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.objects.Id;
import de.mirorix.objects.RegionDescription;

class RegionDescriptionLoadTask extends ProgressAsyncTask {

    private String regionId;
    final RegionDetailsActivity activity;
    private ApiClient api;

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadRegionDescription((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onRegionDescriptionLoaded((RegionDescription)result);
    }

    public RegionDescriptionLoadTask(RegionDetailsActivity regiondetailsactivity, BaseActivity baseactivity, String regionId)
    {
        super(baseactivity);
        activity = regiondetailsactivity;
        this.regionId = regionId;
        api = ApiClient.getInstance(baseactivity);
    }

    @Override
    protected void onDialogCancelled()
    {
        getActivity().finish();
    }

    protected RegionDescription loadRegionDescription(Void params[])
    {
        RegionDescription regiondescription = api.getRegionDescription(regionId);
        if(regiondescription != null)
        {
            if(regiondescription.hasTopTenTourIds())
                regiondescription.setTopTenTours(loadTopTenTours(regiondescription.getTopTenTourIds()));
            RegionDescriptionFragment regiondescriptionfragment = activity.getDetailsFragment();
            // prepareDescription runs inside doInBackground, before the result is delivered; a
            // missing fragment skips it.
            if(regiondescriptionfragment != null)
                regiondescriptionfragment.prepareDescription(regiondescription);
        } else
        {
            // A null result here is what onRegionDescriptionLoaded turns into the error dialog.
            regiondescription = null;
        }
        return regiondescription;
    }

    protected void onRegionDescriptionLoaded(RegionDescription regiondescription)
    {
        super.onPostExecute(regiondescription);
        if(regiondescription != null)
        {
            activity.regionDescription = regiondescription;
            activity.setTitle(regiondescription.getTitle());
            RegionDescriptionFragment regiondescriptionfragment = activity.getDetailsFragment();
            if(regiondescriptionfragment != null)
                regiondescriptionfragment.showDescription(regiondescription);
        } else
        {
            activity.showOkDialogCallback(R.string.Verbindungsfehler, R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
        }
    }

    /**
     * Collects the id of each Id entry and fetches the matching detailed objects in one API call
     * with false as the flag. It returns them as a list in the set's iteration order, which need
     * not match the order of the ids.
     */
    private ArrayList loadTopTenTours(List list)
    {
        ArrayList arraylist = new ArrayList();
        for(Object tourId : list)
            arraylist.add(((Id)tourId).getId());

        Set set = api.fetchDetailedObjects(arraylist, false);
        return new ArrayList(set);
    }
}
