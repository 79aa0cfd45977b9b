/*
 * Shows one tab of an item's detail screen, with the tab kind read from the fragment arguments in
 * onCreate. Each item shown goes through newPresenter to createPresenter. That method picks a
 * presenter by tab kind and, on the details tab, also by the item's type. On resume the fragment
 * pulls its item from the host activity: a detailed tour or POI from DetailsTabActivity, or a GPX
 * track from TrackingTabActivity. Only the offline tab adds a save button, which hands the current
 * item to OfflineSaver.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GPXTrack;
import de.mirorix.presenters.ConditionPresenter;
import de.mirorix.presenters.DefaultPresenter;
import de.mirorix.presenters.DetailPresenter;
import de.mirorix.presenters.ElevationPresenter;
import de.mirorix.presenters.LiftsPresenter;
import de.mirorix.presenters.OfferPresenter;
import de.mirorix.presenters.OfflinePresenter;
import de.mirorix.presenters.SkiResortPresenter;
import de.mirorix.presenters.TourDetailPresenter;
import de.mirorix.presenters.TrackStatisticPresenter;
import de.mirorix.tracking.TrackingTabActivity;

public class DetailTabFragment extends DetailTabBaseFragment implements DetailedTourOrPoiListener, GpxTrackListener {
    private TourTab tabType;

    /**
     * Returns null for a null item or an unlisted tab kind. The details branch breaks out to the
     * final return, while the other tab kinds return directly.
     */
    protected DetailPresenter<DetailedTourOrPoi> createPresenter(DetailedTourOrPoi detailedTourOrPoi) {
        DetailPresenter<DetailedTourOrPoi> detailPresenter = null;
        if (detailedTourOrPoi != null) {
            switch (this.tabType) {
                case DETAILS:
                    // On the details tab the presenter depends on the item type. Tours, planned
                    // routes and tracks share TourDetailPresenter, and any type not listed gets
                    // DefaultPresenter.
                    switch (detailedTourOrPoi.getType()) {
                        case TOUR:
                        case PLANNED:
                        case TRACK:
                            detailPresenter = new TourDetailPresenter(getActivity());
                            break;
                        case SKIRESORT:
                            detailPresenter = new SkiResortPresenter(getActivity());
                            break;
                        case CONDITION:
                            detailPresenter = new ConditionPresenter(getActivity());
                            break;
                        case OFFER:
                            detailPresenter = new OfferPresenter(getActivity());
                            break;
                        default:
                            detailPresenter = new DefaultPresenter(getActivity());
                            break;
                    }
                    break;
                // These tabs ignore the item type, so any item gets the same presenter for its
                // tab.
                case ELEVATIONPROFILE:
                    return new ElevationPresenter(getActivity());
                case LIFTS:
                    return new LiftsPresenter(getActivity());
                case OFFLINE:
                    return new OfflinePresenter(getActivity());
                case TRACK_STATISTIC:
                    return new TrackStatisticPresenter(getActivity());
                default:
                    break;
            }
        }
        return detailPresenter;
    }

    @Override
    protected DetailPresenter newPresenter(Object obj) {
        // The cast assumes every shown item is a DetailedTourOrPoi. If onResume passes a GPXTrack,
        // the cast fails with a ClassCastException unless GPXTrack is such a subtype.
        return createPresenter((DetailedTourOrPoi) obj);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // TourTab.valueOf throws a NullPointerException when the argument is missing and an
        // IllegalArgumentException for a name that is not a constant. The fragment therefore needs
        // a valid "IDetailsFragment-tabtype" argument.
        this.tabType = TourTab.valueOf(getArguments() != null ? getArguments().getString("IDetailsFragment-tabtype") : null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The base view is cast to FrameLayout, so the base layout must have one at its root. The
        // params are MATCH_PARENT width, WRAP_CONTENT height and gravity 80 (Gravity.BOTTOM),
        // which pins a full-width button to the bottom with 15 px margins.
        if (this.tabType == TourTab.OFFLINE) {
            Button button = new Button(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 80);
            layoutParams.setMargins(15, 0, 15, 15);
            button.setText(R.string.Offline_speichern);
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(new SaveOfflineClickListener(this));
            ((FrameLayout) onCreateView).addView(button);
        }
        return onCreateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailsTabActivity) {
            DetailedTourOrPoi detail = ((DetailsTabActivity) activity).getDetailedObject();
            // The detailed object is shown only if nothing is showing yet, so later resumes keep
            // the current item.
            if (!isShowingItem() && detail != null) {
                showItem(detail);
            }
        } else if (activity instanceof TrackingTabActivity) {
            GPXTrack track = ((TrackingTabActivity) activity).getTrack();
            // A non-null track is passed to showItem again on every resume, unlike the detailed
            // object above.
            if (track != null) {
                showItem(track);
            }
        }
    }

    /**
     * An added item refreshes the current view, while showTourOrPoi shows one through showItem.
     */
    @Override
    public void onTourOrPoiAdded(DetailedTourOrPoi detailedTourOrPoi) {
        super.refreshItem(detailedTourOrPoi);
    }

    @Override
    public void showTourOrPoi(DetailedTourOrPoi detailedTourOrPoi) {
        super.showItem(detailedTourOrPoi);
    }

    @Override
    public void onTrackSelected(GPXTrack gPXTrack) {
    }
}
