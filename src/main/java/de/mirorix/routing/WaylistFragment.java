/*
 * Shows a tour's waypoints in a drag-and-drop list where the user can add, edit, reorder and
 * delete them. On creation it reads the tour from saved state, or from the arguments when there is
 * none, builds a routing container from its waypoints and gives that container to the adapter.
 * Removals and moves mark the activity's result as modified, as does clearing a non-empty list,
 * and each refreshes the list and options menu. Adding, editing and deleting all waypoints are
 * requests passed to the host activity, which must implement WaylistListener.
 */
package de.mirorix.routing;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.mirorix.adapter.WaylistAdapter;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Tour;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.BaseFragment;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.util.TrashcanHandler;
import de.mirorix.views.DnDListView;

import java.util.Arrays;

/**
 * Displays a list of waypoints and allows a bunch of modifications to their order, as well as
 * adding and removing
 * 
 */
public class WaylistFragment extends BaseFragment {

    private WaylistAdapter waylistAdapter;

    private WaylistListener listener;

    private RoutingContainer waypoints;

    private Tour tour;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Saved state takes precedence so the tour kept by onSaveInstanceState survives
        // recreation; on first creation the arguments are used, so the fragment needs an arguments
        // bundle for restoreTour to read.
        Bundle argsOrSaved = savedInstanceState == null ? getArguments() : savedInstanceState;
        restoreTour(argsOrSaved);
        
        // Created after restoreTour so it wraps the container just built; clearWaypoints and the
        // options menu act on that same container.
        waylistAdapter = new WaylistAdapter(getContext(), waypoints);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        
        // Subclasses may inflate another layout; they must then override getListViewId and
        // getTrashcanId to match its IDs.
        return inflater.inflate(R.layout.fragment_tourplanning_waylist, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView(view);
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);

        try {
            // The host receives add, edit and delete-all requests; a host without WaylistListener
            // fails fast with a clearer message.
            this.listener = (WaylistListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IWaylistListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that later requests are dropped by the null checks rather than reaching a
        // departed activity.
        this.listener = null;

        super.onDetach();
    };

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        saveTour(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the adapter each time the fragment resumes, so the list and discard item match
        // the container.
        refreshList();
    }

    // -------------------------------------------------------------------
    // options menu housekeeping
    // -------------------------------------------------------------------
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.add_discard_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // show/hide discard based on waypoint count
        MenuItem item = menu.findItem(R.id.discard_menu_parent_item);
        // Discard shows only while the container holds a waypoint; e.g. after clearWaypoints the
        // size is 0 and the item hides.
        if (item != null) {
            item.setVisible(waypoints.size() > 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.add_menu_item:
                // Passing the current size asks for a new waypoint after the last; with 3
                // waypoints the request is for index 3.
                requestAddWaypoint(waypoints.size());
                break;
            case R.id.discard_menu_item:
                if (this.listener != null) {
                    this.listener.requestDeleteWaypoints();
                }
                break;
            default:
                // Unhandled items return false so other handlers can process them.
                handled = false;
        }

        return handled;
    }

    // -------------------------------------------------------------------
    // methods for inheritance
    // -------------------------------------------------------------------

    /**
     * Tells (sub-)class about resource ID of the list view. Used for initialisation.
     * 
     * @return resource ID of the list view
     */
    public int getListViewId() {
        return R.id.fragment_tourplanning_waylist_listview;
    }

    public int getTrashcanId() {
        return R.id.fragment_tourplanning_waylist_trashcan;
    }

    // -------------------------------------------------------------------
    // general housekeeping
    // -------------------------------------------------------------------

    public void clearWaypoints() {
        // Only clearing a non-empty list counts as a modification; clearing an empty one leaves
        // the result unchanged.
        if (waypoints.size() > 0) {
            ActivityResultHelper.markModified(getActivity());
        }
        waypoints.clear();
        refreshList();
    }

    private void refreshOptionsMenu() {
        // getActivity returns null while the fragment is not attached, so the call is skipped
        // then.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void refreshList() {
        waylistAdapter.reload();
        waylistAdapter.notifyDataSetChanged();
        // The menu is refreshed as well because the discard item depends on the waypoint count.
        refreshOptionsMenu();
    }

    void removeWaypoint(final int index) {
        // Reached both from a trashcan drop and from the dialog's delete choice; the result is
        // marked modified before the adapter changes.
        ActivityResultHelper.markModified(getActivity());
        waylistAdapter.remove(index);
        waylistAdapter.notifyDataSetChanged();
        refreshOptionsMenu();
    }

    /**
     * Moves a waypoint from position at {@code src} to position at {@code dst} inside the adapter.
     * 
     * @param src
     *            sending index
     * @param dst
     *            receiving index
     */
    final void moveWaypoint(final int src, final int dst) {
        ActivityResultHelper.markModified(getActivity());
        waylistAdapter.move(src, dst);
        waylistAdapter.notifyDataSetChanged();
        refreshOptionsMenu();
    }

    void requestAddWaypoint(final int index) {
        if (listener != null) {
            // One call serves both adding, with an index equal to the count from the menu, and
            // editing, with an existing position from the dialog.
            listener.editWaypoint(index, tour);
        }
    }

    final void showEditDeleteDialog(final int index) {
        // Item order matters: EditDeleteDialogListener maps index 0 to edit and 1 to delete.
        AlertDialogBuilder builder = AlertDialogBuilder.create().setTitle(R.string.Optionen)
                .setItems(Arrays.asList(getString(R.string.Bearbeiten), getString(R.string.Loeschen)))
                .setNegativeButton(R.string.Abbrechen).setCancelable(true);
        showDialog(builder, new EditDeleteDialogListener(this, index));
    }

    // -------------------------------------------------------------------
    // Marshaling
    // -------------------------------------------------------------------

    private void saveTour(final Bundle data) {
        if (tour != null) {
            data.putParcelable("tour", tour);
        }
    }

    private void restoreTour(final Bundle data) {
        Tour initTour = data.getParcelable("tour");
        if (initTour != null) {
            tour = initTour;
            // The container is built only when a tour is present; otherwise waypoints stays unset.
            waypoints = RoutingContainerFactory.fromTourPoints(tour.getWaypoints());
            refreshOptionsMenu();
        }
    }

    // -------------------------------------------------------------------
    // Initialization listeners for components
    // -------------------------------------------------------------------

    private void setupListView(final View view) {

        DnDListView dndListView = (DnDListView) view.findViewById(getListViewId());
        dndListView.setCacheColorHint(Color.TRANSPARENT);
        dndListView.setDivider(null);
        dndListView.setAdapter(waylistAdapter);
        dndListView.setOnItemClickListener(new WaylistItemClickListener(this));
        dndListView.setOnItemLongClickListener(new CollectorListener(this));
        
        // attach listener for dropping on a trashcan
        View trashcanView = view.findViewById(getTrashcanId());
        // The handler receives the list's drag positions and reports drops and moves through
        // WaylistDragListener, which removes or moves waypoints in this fragment.
        TrashcanHandler trashcanHandler = new TrashcanHandler(trashcanView);
        trashcanHandler.setListener(new WaylistDragListener(this));
        dndListView.setDragPixelListener(trashcanHandler);
    }
}
