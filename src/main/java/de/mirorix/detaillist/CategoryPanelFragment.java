/*
 * Lists categories in a sliding drawer over its parent MapFragment and, for each category the user
 * selects, runs a loader task whose POIs are drawn on that map. Category ids from the arguments go
 * to a CategoryLoader, and each resolved item arrives through onCategoryAdded and is appended to
 * the list. Selecting or deselecting a row reaches onItemChange, which forwards to the registered
 * CategoryTaskListeners; the CategoryTaskController added in onCreate starts or cancels tasks and
 * keeps categoryTasks in step. When a task finishes, onTaskPostExecute attaches a
 * PoiSelectionListener to its container, and setBounds can narrow which POIs that listener draws.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.mirorix.adapter.CategoryAdapter;
import de.mirorix.adapter.ListAdapterBase;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ObjectLoaderListener;
import de.mirorix.api.ObjectLoaderTask;
import de.mirorix.application.AppSettings;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.CategorySelection;
import de.mirorix.objects.TreeType;
import de.mirorix.util.CategoryLoader;
import de.mirorix.util.CategoryLoaderListener;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.util.Logger;
import de.mirorix.views.SlidingDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Panel that lists the categories and shows the POIs of the selected ones on the map
 */
public class CategoryPanelFragment extends RecyclerListFragment<CategorySelection> implements ObjectLoaderListener, CategoryLoaderListener {

    /**
     * Lives in the parent MapFragment's view and is looked up in onViewCreated;
     * updateLayoutForOrientation dereferences it, so onResume relies on onViewCreated having run.
     */
    private SlidingDrawer drawer;
    /**
     * Created only when arguments are present; onDestroy cancels it if it is still running.
     */
    private CategoryLoader loader;
    /**
     * Hidden as soon as the first category arrives in onCategoryAdded.
     */
    private ProgressBar progressBar;
    /**
     * The parent fragment, assigned in onCreate; PoiSelectionListener and MapRefreshRunnable reach
     * the map controller through it.
     */
    MapFragment mapFragment;

    /**
     * Shown only in landscape, see updateLayoutForOrientation.
     */
    private TextView headerText;

    /**
     * Called on every selection change in registration order; addListener keeps duplicates out.
     */
    private List<CategoryTaskListener> listeners;
    /**
     * Every category resolved so far, handed whole to updateItems on each arrival.
     */
    private List<CategorySelection> items;
    /**
     * One holder per selected category; CategoryTaskController puts and removes entries, while
     * onTaskPostExecute searches the values by task identity.
     */
    Map<CategoryItem, CategoryTaskHolder> categoryTasks;
    /**
     * Read from the arguments and reported by hasFooter.
     */
    private boolean hasWinterContent;

    /**
     * Null means no spatial filter; otherwise PoiSelectionListener.replaceItems turns only POIs
     * inside these bounds into markers.
     */
    LatLngBounds bounds;

    /**
     * Add a fragment with a list of categories to the view
     * @param mapFragment
     * @param hasWinterContent
     */
    public static void show(MapFragment mapFragment, boolean hasWinterContent) {
        String[] ids = AppSettings.getCategoryIds(hasWinterContent);

        // With a null or empty id list nothing is added; the ids and flag travel as arguments and
        // are read back in onCreate.
        if (ids != null && ids.length > 0) {

            CategoryPanelFragment fragment = new CategoryPanelFragment();
            Bundle args = new Bundle();
            args.putStringArray("category_ids", ids);
            args.putBoolean("has_winter_content", hasWinterContent);
            fragment.setArguments(args);

            // The map fragment's child manager is used, so getParentFragment in onCreate yields
            // that MapFragment; replace drops any panel already in the container.
            FragmentTransaction ft = mapFragment.getChildFragmentManager().beginTransaction();
            ft.replace(R.id.map_content_panel_fragment_container, fragment);
            ft.commit();
        }
    }

    final boolean hasRunningTasks() {
        boolean result = false;
        // Stops at the first task that is neither cancelled nor out of the RUNNING state;
        // onTaskPostExecute cancels a finished task so it no longer counts here.
        for (Map.Entry<CategoryItem, CategoryTaskHolder> entry : categoryTasks.entrySet()) {
            if (!entry.getValue().task.isCancelled()
                    && entry.getValue().task.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(this.getClass(), "Task for " + entry.getKey().getName() + " has status running");
                result = true;
                break;
            }
        }
        return result;
    }

    public void addListener(CategoryTaskListener listener) {
        // Duplicates are detected with equals, so registering the same listener twice has no
        // effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean hasFooter() {
        return this.hasWinterContent;
    }

    /**
     * cancels all running tasks and removes old data from the table
     */
    public void cancelAllTasks() {
        for (CategoryTaskHolder holder : categoryTasks.values()) {
            if (holder != null) {
                holder.task.cancel(false);
                // removeAll receives a separate HashSet of the current elements rather than the
                // collection getElements returned.
                holder.container.removeAll(new HashSet<>(holder.container.getElements()));
            }
        }

        // The indicator is switched off without checking any task state.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Close the panel
     */
    public void hideDrawer() {
        if (drawer != null) {
            drawer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires this panel to be hosted as a child of a MapFragment, as show arranges.
        this.mapFragment = (MapFragment) this.getParentFragment();
        listeners = new ArrayList<CategoryTaskListener>();
        this.items = new ArrayList<CategorySelection>();
        // remember tasks
        categoryTasks = new HashMap<CategoryItem, CategoryTaskHolder>();
        // controller that reacts to category selection/deselection
        this.addListener(new CategoryTaskController(this));

        // Without arguments no categories are loaded and hasWinterContent stays false.
        if (getArguments() != null) {
            // create the loader that resolves ids into categories
            this.loader = new CategoryLoader(getActivity(), this);
            // load the categories
            String[] catIds = getArguments().getStringArray("category_ids");
            // This fragment is the loader's listener, so resolved categories come back one by one
            // through onCategoryAdded.
            this.loader.a(catIds);
            this.hasWinterContent = getArguments().getBoolean("has_winter_content");
        }
    }

    /**
     * Binds the header and progress views
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Logger.debug(this.getClass(), "onCreateView");

        // create base view holder
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // map view from layout
        ActivityLayout al = new ActivityLayout(view);
        // header is hidden in portrait mode
        headerText = (TextView) al.findView(R.id.map_content_panel_textview_header);
        progressBar = (ProgressBar)al.findView(R.id.map_content_panel_progress);

        return al.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The drawer belongs to the parent's view, so it is made visible each time this panel's
        // view is created; hideDrawer hides it again.
        drawer = (SlidingDrawer) mapFragment.getView().findViewById(R.id.map_content_panel_drawer);
        drawer.setVisibility(View.VISIBLE);

        // reacts when the drawer is opened or closed
        PanelDrawerListener onOpenClosePanelListener = new PanelDrawerListener(mapFragment, R.id.my_map_panel_drawer);
        // The same listener object handles both the open and the close event.
        drawer.setOnDrawerOpenListener(onOpenClosePanelListener);
        drawer.setOnDrawerCloseListener(onOpenClosePanelListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(this.getClass(), "onResume");
        // Applies the layout for the current orientation, because onConfigurationChanged reports
        // only later changes.
        this.updateLayoutForOrientation(getResources().getConfiguration());
    }

    /**
     * Makes the header views visible in landscape mode
     * @param newConfig
     */
    private void updateLayoutForOrientation(Configuration newConfig) {
        // header text visible in landscape mode, the handle header in portrait mode
        LinearLayout drawerHandle = (LinearLayout) drawer.getHandle();
        // Assumes the handle is a LinearLayout and the content a RelativeLayout whose first child
        // carries RelativeLayout params; any other layout throws ClassCastException here.
        RelativeLayout contentView = (RelativeLayout) drawer.getContent();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerText.setVisibility(View.VISIBLE);
            drawerHandle.getChildAt(0).setVisibility(View.GONE);

            // Landscape clears all margins of the content's first child.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getChildAt(0).getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        } else {
            headerText.setVisibility(View.GONE);
            drawerHandle.getChildAt(0).setVisibility(View.VISIBLE);

            // Portrait insets the content's first child by the same offset at top and bottom.
            int offset = DisplayConfigProvider.dpToPx(this.getActivity(), 65.0F);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getChildAt(0).getLayoutParams();
            lp.setMargins(0, offset, 0, offset);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes handled by the fragment re-run the same switch as onResume.
        this.updateLayoutForOrientation(newConfig);

        Logger.debug(this.getClass(), "OnConfigChanged");
    }

    /**
     * Builds bounds around every n-th of the given points, padded by 50 km; null resets them
     * @param geopart space separated "lng,lat" points
     */
    public void setBounds(String geopart) {
        // Null removes the filter and hands zooming back to the map controller.
        if (geopart == null) {
            this.bounds = null;
            mapFragment.getMapController().setAutoZoom(true);
        } else {
            // Each token must be "lng,lat"; an empty string yields one empty token, which
            // parseDouble rejects with NumberFormatException.
            String[] points = geopart.split(" ");
            int radiusKm = 50;
            // Half-height of each box in degrees: 50 km over the Earth radius of 6371 km is about
            // 0.00785 rad, roughly 0.45 degrees of latitude.
            double lat0 = Math.toDegrees(radiusKm / 6371.0);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Samples about ten points: 25 points give a step of 2 and use indices 0, 2, ..., 24
            // (13 points); fewer than 20 points give step 1 and use all of them.
            for (int i = 0, stepCount = Math.max(points.length / 10, 1); i < points.length; i+= stepCount) {
                String pt = points[i];
                String coords[] = pt.split(",");
                double lngDeg = Double.parseDouble(coords[0]);
                double latDeg = Double.parseDouble(coords[1]);

                // Longitude degrees narrow with latitude, so the same 50 km spans 0.45 / cos(lat)
                // degrees; at latitude 60 that is about 0.9 degrees either side.
                double lng1 = lngDeg - Math.toDegrees(radiusKm / 6371.0 / Math.cos(Math.toRadians(latDeg)));
                double lng2 = lngDeg + Math.toDegrees(radiusKm / 6371.0 / Math.cos(Math.toRadians(latDeg)));
                LatLng first = new LatLng(latDeg - lat0, lng1);
                LatLng second = new LatLng(latDeg + lat0, lng2);
                // Both corners are included, so the final box covers the padded box around every
                // sampled point.
                builder.include(first).include(second);
            }
            this.bounds = builder.build();
            // Fixed bounds turn auto zoom off.
            mapFragment.getMapController().setAutoZoom(false);
        }
    }

    @Override
    public void onItemChange(CategorySelection container, boolean added) {
        // The base class handles the row first; then each non-null listener, including the
        // CategoryTaskController from onCreate, starts or stops that category's task.
        super.onItemChange(container, added);

        // notify listeners
        for (CategoryTaskListener listener : listeners) {
            if (listener != null) {
                if (added) {
                    listener.onCategoryAdded(container.getCategoryItem(), container.getTreeType());
                } else {
                    listener.onCategoryRemoved(container.getCategoryItem(), container.getTreeType());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null && loader.getStatus() == AsyncTask.Status.RUNNING) {
            loader.cancel(false);
        }

        // Every category task is cancelled and the map emptied; their containers are left
        // untouched.
        if (categoryTasks != null && categoryTasks.size() > 0) {
            for (Map.Entry<CategoryItem, CategoryTaskHolder> entry : categoryTasks.entrySet()) {
                entry.getValue().task.cancel(false);
            }
            categoryTasks.clear();
        }
    }

    @Override
    public void onCategoriesLoaded(CategoryItem[] cat) {}

    /**
     * Callback executed every time the loader has loaded a CategoryItem
     * @param treeType determines which tree the request came from
     * @param item should be added to the UI
     */
    @Override
    public void onCategoryAdded(TreeType treeType, CategoryItem item) {
        // Items are kept in arrival order, and the whole list goes to updateItems on each arrival.
        this.items.add(new CategorySelection(item, treeType));
        Logger.info(this.getClass(), "added " + item.getName());
        updateItems(items);

        // The progress bar is null until onCreateView has run.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected ListAdapterBase<CategorySelection> createAdapter(Context c) {
        CategoryAdapter adapter = new CategoryAdapter(c);
        adapter.setSelectable(true);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_content_panel_fragment;
    }

    @Override
    protected int getDividerColor() {
        return R.color.dark_gray;
    }

    /**************************************************************************
     * Task callbacks
     **************************************************************************/

    /**
     * shows the progress indicator
     */
    @Override
    public void onTaskPreExecute(ObjectLoaderTask task) {
        // Each task start turns the activity's indeterminate progress on; it goes off only when
        // hasRunningTasks reports none, or through cancelAllTasks.
        Logger.debug(this.getClass(), "onTaskPreExecute Callback");
        // display progressBar
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onTaskUpdated(ObjectLoaderTask task, boolean loading, String errorMessage) {
        Logger.debug(this.getClass(), "onTaskUpdated Callback" + loading + " " + errorMessage);
    }

    /**
     * passes the loaded POIs to the map and hides the progress indicator when all tasks are done
     */
    @Override
    public void onTaskPostExecute(ObjectLoaderTask task, int[] counts) {
        Logger.debug(this.getClass(), "onTaskPostExecute Callback " + this.categoryTasks.size());

        // A cancelled task, such as one whose category was deselected, is not wired to the map.
        if (!task.isCancelled()) {
            for (Map.Entry<CategoryItem, CategoryTaskHolder> entry : this.categoryTasks.entrySet()) {
                // Holders are matched by task identity; the attached listener receives the
                // container's updates, and refreshListeners gives the map its first set at once.
                if (entry.getValue().task == task) {
                    entry.getValue().container.addListener(new PoiSelectionListener(this));
                    // initial update of the map
                    entry.getValue().container.refreshListeners();
                }
            }
            // Marking the finished task cancelled keeps hasRunningTasks from counting it, even if
            // its status still reads RUNNING.
            task.cancel(false);
        }
        // if loading is done hide the progress bar
        if (!hasRunningTasks()) {
            getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
