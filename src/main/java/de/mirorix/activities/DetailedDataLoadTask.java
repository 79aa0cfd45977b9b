/*
 * Loads one tour or POI's details in doInBackground and completes them with related data before
 * giving them to the details activity's tabs. loadDetails picks the source. Planned and track
 * objects come from the temporary or local store. All others come from the API cache, checked
 * against the activity's update policy, with web fetches and a background cache refresh as
 * fallbacks. Each apply helper then fills in one kind of related data through further fetches.
 * Most of them use orderTours, which restores the order of the original id list. fetchFromWeb
 * stores what it receives, so CacheUpdateRunnable reuses it as a cache refresh, while the callback
 * and multimedia helpers reach back into this task and its activity.
 */
package de.mirorix.activities;

import android.support.v4.app.Fragment;

import com.config.freshness.FreshnessConfig;

import de.mirorix.api.LocalDataApi;
import de.mirorix.api.RemoteDataApi;
import de.mirorix.api.TemporaryOoiStore;
import de.mirorix.application.AppData;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.DetailedTourOrPoiListener;
import de.mirorix.detaillist.TourTab;
import de.mirorix.framework.LoadingAsyncTask;
import de.mirorix.framework.ProgressCallbacks;
import de.mirorix.framework.ResultCallback;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GeoGame;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.Pois;
import de.mirorix.objects.Region;
import de.mirorix.objects.RegionDescription;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the detail data of a tour or POI for the details screen.
 */
class DetailedDataLoadTask extends LoadingAsyncTask<Ooi, DetailedTourOrPoi> {
    /**
     * Shared with the callbacks: they read its api and fragments and write its detailed field.
     */
    final DetailsTabActivity activity;
    /**
     * Read once from the intent; null means no geo game, which disables applyGeoGame and the
     * multimedia POI load in the callback.
     */
    String gameId;

    public DetailedDataLoadTask(DetailsTabActivity activity) {
        this.activity=activity;
        gameId = activity.getIntent().getStringExtra("game_id");
        // Installs a DetailedDataCallback as the single listener; any later setListener call
        // replaces it because only one field holds it.
        this.setListener(this.createCallback());
    }

    @Override
    protected DetailedTourOrPoi doInBackground(Ooi... oois) {
        // Only the first argument is read, so at least one Ooi must be passed.
        return this.loadDetails(oois);
    }

    /**
     * Single listener that DetailedDataCallback forwards results and empty results to; null means
     * nothing is forwarded.
     */
    ResultCallback<DetailedTourOrPoi> resultListener;

    public void setListener(ResultCallback<DetailedTourOrPoi> callback) {
        resultListener = callback;
    }

    /**
     * Loads the detail data from cache, web or local storage and completes it
     * with related data.
     */
    protected DetailedTourOrPoi loadDetails(Ooi... ooi) {

        // Fetched up front and used at the end to flag whether the loaded object is saved offline.
        final Set<String> offlineIds = activity.api.getSavedOfflineIds();
        // Set only when the refresh below got a web copy; it then skips the fallback block.
        boolean cacheLoaded = false;

        DetailedTourOrPoi detailData = null;

        // Planned and track objects never go to the web: temporary store first, then the local
        // database if the object has a local id, else null.
        if (ooi[0].is(OoiType.PLANNED) || ooi[0].is(OoiType.TRACK)) {
            detailData = (DetailedTourOrPoi)TemporaryOoiStore.get(ooi[0]);
            if (detailData == null && ooi[0].hasLocalId()) {
                detailData = LocalDataApi.getInstance(activity).getDetails(ooi[0].getId());
            }
        } else {

            final StrictnessLevel level = activity.getUpdatePolicy();

            // FORCE skips the cache read, so detailData starts null.
            if (level == StrictnessLevel.FORCE) {
                detailData = null;
            } else {
                // check for cached Ooi
                detailData = activity.api.getCachedDetails(ooi[0].getId());
            }

            boolean needRefresh = false;

            // A cached copy older than a day (MODERATE) or an hour (STRICT) counts as stale.
            // Levels other than MODERATE, STRICT and FORCE keep what the cache holds.
            switch (level) {
            case MODERATE:
                // For example, a copy extracted 30 hours ago is refreshed under MODERATE, while a
                // copy 50 minutes old is kept under STRICT.
                needRefresh = detailData == null
                        || System.currentTimeMillis() - detailData.getExtractionTime() > FreshnessConfig.getInstance().daysToMillis(1.0);
                break;
            case STRICT:
                needRefresh = detailData == null
                        || System.currentTimeMillis() - detailData.getExtractionTime() > FreshnessConfig.getInstance().hoursToMillis(1.0);
                break;
            case FORCE:
                needRefresh = true;
                break;
            default:
                needRefresh = false;
            }

            if (needRefresh) {
                // need fresh detailData!
                Logger.warn(getClass(), "Cache version out of date. Update policy is " + level.name());
                // A failed web fetch keeps the cached, possibly stale copy; under FORCE detailData
                // is still null, so the block below fetches a second time.
                DetailedTourOrPoi onlineVersion = fetchFromWeb(ooi[0]);
                if (onlineVersion != null) {
                    detailData = onlineVersion;
                    cacheLoaded = true;
                }
            }

            // we do not need a fresh detailObject.
            if (!cacheLoaded) {
                if (detailData == null) {
                    // Reached when nothing was cached and either no refresh was needed or the
                    // refresh returned null.
                    detailData = fetchFromWeb(ooi[0]);

                    if (detailData != null) {
                        // we fetched Data from web
                        Logger.info(getClass(), "PopulateTourTemplateTask: received detailData from web");
                    }
                } else {
                    // refresh the cached data in a background thread
                    if (NetworkConfig.isBackgroundUpdateAllowed()) {
                        Logger.info(getClass(),
                                "PopulateTourTemplateTask: received detailData from InternalStorage, updateThread started.");
                        // The cached copy is returned now; the background fetch only stores its
                        // result and does not change this returned object.
                        com.c.b.BackgroundExecutor.runInBackground(new CacheUpdateRunnable(this, ooi[0]));
                    }
                }
            }
        }

        if (detailData != null) {
            // The helpers run only for a loaded object and may each fetch more data inside this
            // background load.
            applyConditions(detailData);
            applyProtectedAreas(detailData);
            applyRelatedObjects(detailData);
            applyTourRecommendations(detailData);
            applyTransitTours(detailData);
            applyAccessTours(detailData);
            applyWeather(detailData);
            applyAvalancheReport(detailData);
            applyGeoGame(detailData);
            applyStageTours(detailData);
            // applyGeoGame runs earlier and sets the game id, so a game's offline state is looked
            // up by the game id rather than the object id.
            if (detailData.getGeoGameId() != null) {
                detailData.setSavedOffline(offlineIds.contains(detailData.getGeoGameId()));
            } else {
                detailData.setSavedOffline(offlineIds.contains(detailData.getId()));
            }
        }

        final Set<String> fragmentTags = activity.getFragmentTags();
        Logger.info(getClass(), "Trying to invoke onNewDetailedDataAsync for " + fragmentTags.size() + " fragments.");
        // Every tab fragment that implements the listener is notified, and it receives detailData
        // even when it is null.
        for (String tag : fragmentTags) {
            final Fragment f = activity.findTabFragment(tag);
            if (f != null && f instanceof DetailedTourOrPoiListener) {
                Logger.info(getClass(), "onNewDetailedDataAsync called for Fragment with tag " + tag);
                ((DetailedTourOrPoiListener)f).onTourOrPoiAdded(detailData);
            } else {
                Logger.info(getClass(), "onNewDetailedDataAsync NOT called for Fragment with tag " + tag);
            }
        }

        // Geo game objects are not marked as viewed.
        if (detailData != null && detailData.getGeoGameId() == null) {
            AppData.getInstance().markViewed(detailData.getId());
        }

        return detailData;
    }

    private ProgressCallbacks<DetailedTourOrPoi> createCallback() {
        return new DetailedDataCallback(this);
    }

    /**
     * Reads activity.detailed, so the callback must set it first. The images tab is dropped when
     * there are no gallery images and the elevation tab when there is no profile; with both
     * present the tabs are untouched.
     */
    final void startProgress() {
        List<String> updateTabs = new ArrayList<>();

        if (!activity.detailed.hasGalleryImages()) {
            updateTabs.add(TourTab.IMAGES.name());
        }

        if (activity.detailed.getElevationProfile() == null) {
            updateTabs.add(TourTab.ELEVATIONPROFILE.name());
        }

        if (!updateTabs.isEmpty()) {
            activity.removeTabs(updateTabs.toArray(new String[updateTabs.size()]));
            activity.refreshTabs();
        }
    }

    /**
     * Ski resorts use their own API call. The first element of the returned set is taken, and a
     * null or empty set yields null. Any result is stored, which makes this method both a loader
     * and a cache refresh.
     */
    DetailedTourOrPoi fetchFromWeb(Ooi ooi) {
        Set<DetailedTourOrPoi> result = null;
        final DetailedTourOrPoi detailData;

        if (ooi.is(OoiType.SKIRESORT)) {
            result = activity.api.fetchSkiResortDetails(ooi.getId());
        } else {
            result = activity.api.fetchDetails(ooi.getId());
        }

        if (result != null && result.size() > 0) {
            detailData = (DetailedTourOrPoi) result.iterator().next();
        } else {
            detailData = null;
        }

        if (detailData != null) {
            // we fetched Data from web
            Logger.info(getClass(), "PopulateTourTemplateTask: received detailData from web");
            activity.api.store(detailData);
        }
        return detailData;
    }

    /**
     * Returns null when detailData or its POIs are null; otherwise it returns a set, possibly
     * empty, of the fetched POIs that have audio or video.
     */
    Set<TourOrPoi> collectMultimediaPois(DetailedTourOrPoi detailData) {
        Set<TourOrPoi> multimediaPois = null;
        if (detailData != null) {
            // get the POIs from those tours
            Pois pois = detailData.getPois();
            if (pois != null) {
                // get all POIs
                List<String> poiIds = new ArrayList<>(pois.getPoiIds());
                Set<DetailedTourOrPoi> poisList = activity.api.fetchDetailedObjects(poiIds, true);
                // filter for multimedia POIs
                multimediaPois = new HashSet<>();
                if (poisList != null) {
                    for (DetailedTourOrPoi poi : poisList) {
                        if (poi.getAudio() != null || poi.getVideo() != null) {
                            multimediaPois.add(poi);
                        }
                    }
                }
            }
        }
        return multimediaPois;
    }

    void showMultimediaPois(Set<TourOrPoi> multimediaPois) {
        // Location permission is requested only when at least one multimedia POI exists; the
        // callback receives this task and the set.
        if (multimediaPois != null && multimediaPois.size() > 0) {
            activity.requestPermissionForResult(PermissionType.LOCATION, new AudioStationServiceCallback(this, multimediaPois));
        }

    }

    private void applyProtectedAreas(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi != null && tourOrPoi.hasRegions()) {
            // Replaces the protected areas with the descriptions fetched for the object's
            // protected-area regions.
            tourOrPoi.setProtectedAreas(loadRegionDescriptions(tourOrPoi.getRegions()));
        }
    }

    private void applyConditions(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi != null && tourOrPoi.hasConditionIds()) {
            // Condition ids are replaced by the full objects in the same order.
            tourOrPoi.setConditions(orderTours(tourOrPoi.getConditionIds()));
        }
    }

    private void applyRelatedObjects(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi != null && tourOrPoi.getRelatedObjects() != null && tourOrPoi.getRelatedObjects().size() > 0) {
            tourOrPoi.setRelatedObjects(orderTours(tourOrPoi.getRelatedObjects()));
        }
    }

    private void applyTourRecommendations(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi != null && tourOrPoi.getTourRecommendations() != null
                && tourOrPoi.getTourRecommendations().size() > 0) {
            tourOrPoi.setTourRecommendations(orderTours(tourOrPoi.getTourRecommendations()));
        }
    }

    private void applyTransitTours(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi != null && tourOrPoi.getMountainHut() != null
                && tourOrPoi.getMountainHut().getTransitTours() != null
                && tourOrPoi.getMountainHut().getTransitTours().size() > 0) {
            tourOrPoi.getMountainHut().setTransitTours(orderTours(tourOrPoi.getMountainHut().getTransitTours()));
        }
    }

    private void applyAccessTours(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi != null && tourOrPoi.getMountainHut() != null
                && tourOrPoi.getMountainHut().getAccessTours() != null
                && tourOrPoi.getMountainHut().getAccessTours().size() > 0) {
            tourOrPoi.getMountainHut().setAccessTours(orderTours(tourOrPoi.getMountainHut().getAccessTours()));
        }
    }

    private void applyWeather(DetailedTourOrPoi tourOrPoi) {
        // Objects with a local id get no weather.
        if (!AppSettings.isWeatherEnabled() || tourOrPoi == null || tourOrPoi.hasLocalId()) {
            return;
        }
        tourOrPoi.setWeather(RemoteDataApi.getInstance(activity).getWeather(tourOrPoi));
    }

    private void applyAvalancheReport(DetailedTourOrPoi tourOrPoi) {
        if (!AppSettings.isAvalancheReportEnabled() || tourOrPoi == null) {
            return;
        }
        // The comma-separated region ids are split into separate ids for a single request.
        String[] avalancheIds = (tourOrPoi).getAvalancheRegions() != null ? (tourOrPoi).getAvalancheRegions().split(
                ",")
                : null;
        if (avalancheIds != null && avalancheIds.length > 0) {
            List<AvalancheReport$AvalancheRegion> reports = RemoteDataApi.getInstance(activity).getAvalancheRegions(true, avalancheIds);
            // A null fetch leaves any existing report unchanged.
            if (reports != null) {
                (tourOrPoi).setAvalancheReport(reports);
            }
        }
    }

    private void applyGeoGame(DetailedTourOrPoi tourOrPoi) {
        // No null check on tourOrPoi here; the only caller passes a non-null object.
        if (!AppSettings.isGeoGameEnabled() || this.gameId == null) {
            return;
        }
        GeoGame game = RemoteDataApi.getInstance(activity).getGeoGame(this.gameId);
        // The game id and game are set only when the fetch returned a game.
        if (game != null) {
            (tourOrPoi).setGeoGameId(this.gameId);
            (tourOrPoi).setGeoGame(game);
        }
    }

    private void applyStageTours(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi != null) {
            /*
             * Ist die Tour eine Etappen-Tour, werden ihre Etappen geladen.
             * Sonst muessen wir schauen, ob wir zu einer Etappen-Tour
             * gehoeren und diese dann nachladen
             */
            if (tourOrPoi.isStageTour() && tourOrPoi.getStageTours() != null && tourOrPoi.getStageTours().size() > 0) {
                Logger.debug(getClass(), "ADDITIONAL: STAGETOUR ");
                tourOrPoi.setStageTours(orderTours(tourOrPoi.getStageTours()));
                Logger.debug(getClass(), "ADDITIONAL: STAGETOUR END ");
            } else if (tourOrPoi.isStageTourPart() && tourOrPoi.getParentId() != null) {
                List<TourOrPoi> parentIds = new ArrayList<>();
                TourOrPoi parentOoi = new TourOrPoi();
                parentOoi.setId(tourOrPoi.getParentId());
                parentIds.add(parentOoi);
                tourOrPoi.setStageTours(orderTours(parentIds));
            }
        }
    }

    /**
     * Maps each id to its list index; with a duplicate id the later index wins and the id is
     * fetched once. For ids [B, A], positions are B=0 and A=1, and PoiOrderComparator receives
     * this map. Ids the fetch does not return are dropped, and a null fetch gives an empty list.
     */
    private ArrayList<TourOrPoi> orderTours(List<TourOrPoi> conditionIds) {
        // get order
        final Map<String, Integer> positions = new HashMap<>();
        for (int i = 0; i < conditionIds.size(); i++) {
            positions.put(conditionIds.get(i).getId(), i);
        }
        // get tours
        final Set<DetailedTourOrPoi> results = activity.api.fetchDetailedObjects(positions.keySet(), false);
        // sort tours
        final ArrayList<TourOrPoi> tourOrPois = new ArrayList<>();
        if (results != null) {

            tourOrPois.addAll(results);
            Collections.sort(tourOrPois, new PoiOrderComparator(this, positions));
        }
        return tourOrPois;
    }

    private ArrayList<RegionDescription> loadRegionDescriptions(List<Region> regions) {
        // collect the ids of all protected area regions
        final List<String> regionIdList = new ArrayList<>();

        for (Region region : regions) {
            if (!region.isProtectedArea()) {
                continue;
            }
            regionIdList.add(region.getId());
        }

        // Only the ids of protected-area regions are requested.
        ArrayList<RegionDescription> regionDescs = RemoteDataApi.getInstance(activity).getRegionDescriptions(regionIdList);

        if (regionDescs != null) {
            Iterator<RegionDescription> it = regionDescs.iterator();
            while (it.hasNext()) {
                RegionDescription rDesc = it.next();
                // The returned descriptions are filtered again, keeping only protected areas.
                if (!rDesc.isProtectedArea()) {
                    it.remove();
                }
            }
        } else {
            // A null fetch becomes an empty list, so callers never get null.
            regionDescs = new ArrayList<>();
        }

        return regionDescs;
    }

}
