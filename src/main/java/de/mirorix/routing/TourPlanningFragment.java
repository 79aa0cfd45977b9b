package de.mirorix.routing;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.Tour;
import de.mirorix.community.CommunityManager;
import de.mirorix.framework.ResultCallback;
import de.mirorix.platform.ActivityData;
import de.mirorix.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tour planner's controller, without a view and kept across configuration changes: saves
 * and publishes the planned tour on the content server (which needs a login), loads the data
 * of a chosen activity and computes the route. What a save still lacks is asked of the host, and
 * the results go to it.
 */
public class TourPlanningFragment extends Fragment {

    TourPlanningActionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (TourPlanningActionListener) context;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Saves the tour; a tour without a name or without waypoints is not saved, the host asks for
     * what is missing and goes on with nextAction.
     */
    public void saveTour(Tour tour, TourPlanningAction nextAction) {
        if (listener == null) {
            return;
        }
        if (!AppConfig2.account().isLoggedIn()) {
            listener.showMessage(R.string.Bitte_melden_Sie_sich_an_);
        } else if (StringUtil.isEmpty(tour.getTitle())) {
            listener.askForTourName(nextAction);
        } else if (tour.getWaypointCount() == 0) {
            listener.askForNewWaypoint(nextAction);
        } else {
            listener.showProgress(R.string._Wird_gespeichert____);
            new TourSaveTask(this, nextAction).a(tour);
        }
    }

    /**
     * Publishing needs a name and a short description; then the tour is saved as published.
     */
    public void publishTour(Tour tour) {
        if (listener == null) {
            return;
        }
        if (StringUtil.isEmpty(tour.getTitle())) {
            listener.askForTourName(TourPlanningAction.PUBLISH_TOUR);
        } else if (StringUtil.isEmpty(tour.getDescription().getShortText())) {
            listener.askForShortDescription(TourPlanningAction.PUBLISH_TOUR);
        } else {
            tour.setPublished(true);
            saveTour(tour, TourPlanningAction.NONE);
        }
    }

    public void loadActivityData(String activityId) {
        new ActivityDataLoadTask(this).a(activityId);
    }

    /**
     * Computes the legs the tour still lacks; then the host shows the tour again.
     */
    public void calculateRoute(Tour tour) {
        new RoutingTask().attach(getActivity(), new ResultCallback<Tour>() {
            @Override
            public void onResult(Tour routed) {
                if (listener != null) {
                    listener.refreshTour();
                }
            }

            @Override
            public void onEmptyResult() {
                if (listener != null) {
                    listener.showMessage(R.string.Die_Routinganfrage_lieferte_kein_Ergebnis_);
                }
            }
        }).a(new Tour[] {tour});
    }

    /**
     * POSTs the tour to "tours" with its photos as the community posts carry them, its waypoints
     * {lat, lon, name} and its route {geometry, length, duration}; the server answers with the
     * tour as saved. The route then counts as saved, and the saved tour keeps the photos as shown.
     */
    static class TourSaveTask extends com.c.b.BackgroundTask<Tour, Void, Tour> {
        private final TourPlanningFragment fragment;
        private final TourPlanningAction nextAction;
        private final ApiClient api;

        TourSaveTask(TourPlanningFragment fragment, TourPlanningAction nextAction) {
            this.fragment = fragment;
            this.nextAction = nextAction;
            this.api = ApiClient.getInstance(fragment.getContext());
        }

        @Override
        protected Tour doInBackground(Tour... tours) {
            Gson gson = new Gson();
            List<Map<String, Object>> waypoints = new ArrayList<Map<String, Object>>();
            for (Address address : tours[0].getWaypoints()) {
                Map<String, Object> waypoint = new LinkedHashMap<String, Object>();
                waypoint.put("lat", address.getLatitude());
                waypoint.put("lon", address.getLongitude());
                waypoint.put("name", address.getFeatureName());
                waypoints.add(waypoint);
            }
            RoutingResult route = tours[0].getRoutingContainer().joinLegs();
            JsonObject body = gson.toJsonTree(tours[0]).getAsJsonObject();
            body.add("images", gson.toJsonTree(CommunityManager.getInstance().images(tours[0].getImages())));
            body.add("waypoints", gson.toJsonTree(waypoints));
            body.add("route", gson.toJsonTree(route));
            Tour saved = api.parseStream(api.post("tours", body), Tour.class);
            if (saved != null) {
                tours[0].getRoutingContainer().setRoute(route);
                saved.setImages(tours[0].getImages());
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Tour saved) {
            TourPlanningActionListener listener = fragment.listener;
            if (listener != null) {
                listener.hideProgress();
                if (saved != null) {
                    listener.onTourUpdated(saved, nextAction);
                } else {
                    listener.showMessage(R.string.Fehler__Bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
                }
            }
        }
    }

    /**
     * GETs "activities/<id>".
     */
    static class ActivityDataLoadTask extends com.c.b.BackgroundTask<String, Void, ActivityData> {
        private final TourPlanningFragment fragment;
        private final ApiClient api;

        ActivityDataLoadTask(TourPlanningFragment fragment) {
            this.fragment = fragment;
            this.api = ApiClient.getInstance(fragment.getContext());
        }

        @Override
        protected ActivityData doInBackground(String... ids) {
            return api.parseStream(api.openStream("activities/" + ids[0]), ActivityData.class);
        }

        @Override
        protected void onPostExecute(ActivityData data) {
            TourPlanningActionListener listener = fragment.listener;
            if (listener != null) {
                if (data != null) {
                    listener.onActivityDataLoaded(data);
                } else {
                    listener.showMessage(R.string.Fehler__Bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
                }
            }
        }
    }
}
