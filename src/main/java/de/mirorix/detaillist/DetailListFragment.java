/*
 * Shows a list of TourOrPoi entries through a TourOrPoiAdapter and lets the user act on a
 * selection of them. Fragment arguments decide which adapter sections are added, which bulk
 * actions appear in the action mode, whether pull-to-refresh is enabled and whether snow-report
 * mode applies. onCreate relies on the adapter field already being set when it adds sections, and
 * createAdapter is what assigns it. Action-mode choices open dialogs whose callbacks come back
 * into addToList, moveToList or deleteElements. Item updates from the TourListCallback methods are
 * sorted by a background task when the adapter has a comparator, and a result callback then writes
 * them into the adapter.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import de.mirorix.adapter.ItemAdapter;
import de.mirorix.adapter.SectionType;
import de.mirorix.adapter.TourOrPoiAdapter;
import de.mirorix.activities.BaseDetailListActivity;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.SkiresortActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiProvider;
import de.mirorix.api.ProgressListener;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.navigation.CommunityNavigation;
import de.mirorix.objects.Category;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;
import de.mirorix.tools.GeoGameActions;
import de.mirorix.tracing.ScrollTracker;
import de.mirorix.tracking.TrackLauncher;
import de.mirorix.util.Logger;
import de.mirorix.util.StringUtil;
import de.mirorix.views.DialogBuilder;
import de.mirorix.views.OnLocationSelectedListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * List fragment showing tours and POIs, with an action mode for saving, copying,
 * moving, removing and deleting the selected entries.
 */
public class DetailListFragment extends BaseListFragment<TourOrPoi> implements ActionMode.Callback, TourListCallback {

    /**
     * Assigned in createAdapter and read directly by helper classes in this package, such as
     * RestoreSelectionRunnable and SortedListCallback.
     */
    TourOrPoiAdapter adapter;
    /**
     * Package-visible so SwipeRefreshListener and SyncCallback can disable it while a reload runs
     * and re-enable it afterwards.
     */
    SwipeRefreshLayout swipeRefresh;

    /**
     * Each allow flag is read from the fragment argument of the matching snake_case name, defaults
     * to false, and decides whether its item stays in the action-mode menu.
     */
    private boolean allowSaveElements;
    private boolean allowCopyElements;
    private boolean allowMoveElements;
    private boolean allowRemoveElements;
    private boolean allowDeleteElements;
    /**
     * With only this flag set, the delete item stays in the menu but deletes at once with no
     * confirmation dialog.
     */
    private boolean allowDeleteOfflineElements;
    /**
     * Id of the list being shown; the copy and move dialogs pass it to the basket adapter, and
     * moveToList uses it as the source list. It is null when the argument is absent.
     */
    String basketId;
    /**
     * Cached in onActivityCreated because onResume needs it to jump back to the top.
     */
    private ListView listView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no sections are added and every allow flag stays false, which keeps
        // the edit menu item hidden.
        if (getArguments() != null) {
            // The three section groups are checked on their own, so several can be combined;
            // MY_TRACKS and MY_PLANNED_TOURS are in both the memo and own-tours groups and get
            // passed to addSection once per group that is set.
            if (getArguments().getBoolean("display_memo_sections", false)) {
                adapter.addSection(SectionType.MY_TRACKS);
                adapter.addSection(SectionType.MY_PLANNED_TOURS);
                adapter.addSection(SectionType.TOURS);
                adapter.addSection(SectionType.GEOGAMES);
                adapter.addSection(SectionType.POIS);
                adapter.addSection(SectionType.HUTS);
                adapter.addSection(SectionType.LODGINGS);
                adapter.addSection(SectionType.SKIRESORTS);
                adapter.addSection(SectionType.OFFERS);
                adapter.addSection(SectionType.CONDITIONS);
            }
            if (getArguments().getBoolean("display_own_tours_sections", false)) {
                adapter.addSection(SectionType.MY_TRACKS);
                adapter.addSection(SectionType.MY_PLANNED_TOURS);
                adapter.addSection(SectionType.MY_TOURS);
            }
            if (getArguments().getBoolean("display_collector_sections", false)) {
                adapter.addSection(SectionType.COLLECTED);
                adapter.addSection(SectionType.NEARBY);
                adapter.addSection(SectionType.REMAINING);
            }
            allowSaveElements = getArguments().getBoolean("allow_save_elements", false);
            allowCopyElements = getArguments().getBoolean("allow_copy_elements", false);
            allowMoveElements = getArguments().getBoolean("allow_move_elements", false);
            allowRemoveElements = getArguments().getBoolean("allow_remove_elements", false);
            allowDeleteElements = getArguments().getBoolean("allow_delete_elements", false);
            allowDeleteOfflineElements = getArguments().getBoolean("allow_delete_offline_elements", false);
            basketId = getArguments().getString("basket_id");
        }
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not
        // be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detaillistfragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The edit item shows only when the list has at least one item, it is not a snow report,
        // and at least one bulk action is allowed. For example, 3 items with only
        // allow_remove_elements set shows it, while 0 items hides it whatever the flags are.
        menu.findItem(R.id.detaillistfragment_menu_edit)
                .setVisible(
                        adapter.getItemCount() > 0
                                && !isSnowreportMode()
                                && (allowCopyElements || allowMoveElements || allowDeleteElements
                                        || allowDeleteOfflineElements || allowRemoveElements || allowSaveElements));
        // The country item is the reverse case: it shows only in snow-report mode.
        menu.findItem(R.id.detaillistfragment_menu_country).setVisible(isSnowreportMode());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        if (item.getItemId() == R.id.detaillistfragment_menu_edit) {
            // Passes this fragment as the ActionMode.Callback, so the action-mode methods below
            // drive the selection.
            getBaseActivity().startSupportActionMode(this);
        } else if (item.getItemId() == R.id.detaillistfragment_menu_country) {
            // Opens the ski resort screen in snow-report mode and finishes the current activity,
            // so going back does not return to this list.
            Intent intent = new Intent(getActivity(), SkiresortActivity.class);
            IntentExtras.putTitle(intent, R.string.Schneebericht);
            intent.putExtra("snowreport", true);
            startActivity(intent);
            getActivity().finish();
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityLayout layout = ActivityLayout.inflate(R.layout.listfragment_layout, inflater, container);
        swipeRefresh = (SwipeRefreshLayout) layout.findView(R.id.swipe_refresh_layout);
        // Swipe refresh starts enabled only when allow_refresh_elements is true; missing arguments
        // count as false.
        boolean allowUpdate = getArguments() != null && getArguments().getBoolean("allow_refresh_elements");
        swipeRefresh.setEnabled(allowUpdate);
        return layout.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view only exists once the view has been created, so it is fetched here.
        listView = getListView();
        int colorWhite = ContextCompat.getColor(getContext(), android.R.color.white);
        listView.setBackgroundColor(colorWhite);
        listView.setCacheColorHint(colorWhite);
        listView.setVerticalScrollBarEnabled(false);
        // Scroll tracking depends on a setting: when it is off, null is passed to
        // ScrollUtil.scrollListenerFor in place of a ScrollTracker.
        listView.setOnScrollListener(ScrollUtil.scrollListenerFor(AppSettings.isScrollTracking() ? new ScrollTracker(adapter) : null));
        // Registered here, after onCreateView has assigned swipeRefresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        Logger.debug(getClass(), "OnActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows on every resume, even when the item list itself has not changed.
        adapter.notifyDataSetChanged();
        // The reset flag is one-shot: it is removed from the arguments before scrolling to the
        // top, so later resumes keep the user's position.
        if (getArguments() != null && getArguments().getBoolean("IDetailListFragment-resetListPosition", false)) {
            getArguments().remove("IDetailListFragment-resetListPosition");
            listView.setSelection(0);
        }
        Logger.debug(getClass(), "OnResume");
    }

    @Override
    public void onDestroy() {
        Logger.debug(getClass(), "OnDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(getClass(), "OnDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4373 is the request code that downloadWithLoginCheck uses when it starts the login
        // screen.
        if (requestCode == 4373) {
            List<TourOrPoi> selectedItems = new ArrayList<TourOrPoi>(adapter.getSelectedItems()); // need to create a copy
            // After a successful login the full selection goes through downloadWithLoginCheck
            // again.
            if (ActivityResultHelper.isResultOk(resultCode)) {
                downloadWithLoginCheck(selectedItems);
            } else {
                // Without a login, CONDITION and TOUR entries are dropped so the retry cannot ask
                // for a login again. For example, a selection of one tour and two POIs continues
                // with just the two POIs, and a toast asks the user to log in.
                List<TourOrPoi> listWithoutConditions = new ArrayList<TourOrPoi>();
                for (TourOrPoi tourOrPoi : selectedItems) {
                    if (!tourOrPoi.is(OoiType.CONDITION) && !tourOrPoi.is(OoiType.TOUR)) {
                        listWithoutConditions.add(tourOrPoi);
                    }
                }
                downloadWithLoginCheck(listWithoutConditions);
                com.c.b.BackgroundExecutor.showToast(getActivity(), R.string.Zum_Loeschen_synchronisierter_Inhalte_bitte_einloggen_);
            }
        }
    }

    /**
     * True only when the snowreport argument is set. It hides the edit item, shows the country
     * item and is passed to the adapter.
     */
    private boolean isSnowreportMode() {
        return getArguments() != null && getArguments().getBoolean("snowreport", false);
    }

    @Override
    public void onItemClick(final TourOrPoi item) {
        super.onItemClick(item);
        // Runs after the base class has handled the click, and picks the screen to open from the
        // item type.
        switch (item.getType()) {
        case TRACK:
            // A track with a geolocation and a non-empty icon name first gets a yes/no dialog with
            // request code 1, which TrackingDialogCallback answers; any other track is launched at
            // once.
            if (item.hasGeolocation() && !StringUtil.isEmpty(item.getIconName())) {
                AlertDialogBuilder.create()
                        .setTitle(R.string.Aufzeichnung_abschliessen)
                        .setMessage(R.string.Noch_keine_Tour_Aktivitaet_eingegeben_)
                        .setPositiveButton(R.string.Ja).setNegativeButton(R.string.Nein)
                        .build()
                        .setCallback(new TrackingDialogCallback(this, item)).show(1, this);
            } else {
                TrackLauncher.launch(getActivity(), item);
            }
            break;
        case COMMENT:
            // A comment is not opened itself: the details screen shows the item it belongs to.
            DetailsTabActivity.open(getActivity(), item.getComment().getRelatedOoi());
            break;
        case GEOGAME:
            GeoGameActions.openGeoGame(getBaseActivity(), item.getGeoGame());
            break;
        default:
            DetailsTabActivity.open(getActivity(), item);
            break;
        }
    }

    /**
     * Left empty; category lists passed to this callback are not displayed.
     */
    @Override
    public void showCategories(List<Category> list, TreeType tree) {
    }

    /**
     * Only re-enables swipe refresh, and only when refreshing is allowed and the view exists; it
     * does not reload any items.
     */
    @Override
    public void refreshItems() {
        if (getArguments() != null && getArguments().getBoolean("allow_refresh_elements") && swipeRefresh != null) {
            swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Turns on selection mode in the adapter, then removes every action the arguments do not
        // allow. Delete stays if either delete flag is set.
        adapter.setSelectionMode(true);
        mode.getMenuInflater().inflate(R.menu.detaillisttabactivity_actionmode_menu, menu);
        if (!allowSaveElements) {
            menu.removeItem(R.id.detaillisttabactivity_actionmode_download);
        }
        if (!allowCopyElements) {
            menu.removeItem(R.id.detaillisttabactivity_actionmode_copy);
        }
        if (!allowMoveElements) {
            menu.removeItem(R.id.detaillisttabactivity_actionmode_move);
        }
        if (!allowRemoveElements) {
            menu.removeItem(R.id.detaillisttabactivity_actionmode_remove);
        }
        if (!(allowDeleteElements || allowDeleteOfflineElements)) {
            menu.removeItem(R.id.detaillisttabactivity_actionmode_delete);
        }
        // Select all and deselect all always go into the overflow menu.
        menu.findItem(R.id.detaillisttabactivity_actionmode_select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItem(R.id.detaillisttabactivity_actionmode_deselect_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Select all shows only while some item is unselected, and deselect all only while there
        // is a selection.
        menu.findItem(R.id.detaillisttabactivity_actionmode_select_all).setVisible(!adapter.isAllSelected());
        menu.findItem(R.id.detaillisttabactivity_actionmode_deselect_all).setVisible(adapter.hasSelection());
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Select all and deselect all work without a selection. Every other action needs at least
        // one selected item, otherwise a toast is shown and the action mode stays open.
        boolean isHandled = false;
        if (item.getItemId() == R.id.detaillisttabactivity_actionmode_select_all) {
            adapter.setAllSelected(true);
            isHandled = true;
        } else if (item.getItemId() == R.id.detaillisttabactivity_actionmode_deselect_all) {
            adapter.setAllSelected(false);
            isHandled = true;
        } else {
            List<TourOrPoi> selectedItems = new ArrayList<TourOrPoi>(adapter.getSelectedItems()); // need to create a copy of current selection
            if (selectedItems.size() == 0) {
                Toast.makeText(getActivity(), R.string.Sie_haben_keine_Auswahl_getroffen_, Toast.LENGTH_SHORT).show();
            } else if (item.getItemId() == R.id.detaillisttabactivity_actionmode_download) {
                ((DetailListTabActivity) getActivity()).startDownload(selectedItems);
                mode.finish();
                isHandled = true;
            } else if (item.getItemId() == R.id.detaillisttabactivity_actionmode_copy) {
                // Copy and move show the same list picker, which includes an entry for a new list;
                // only the callback that gets the choice is different.
                AlertDialogBuilder builder = AlertDialogBuilder.create()
                        .setTitle(R.string.Kopieren_nach)
                        .setSelectable(true)
                        .setAdapter(ApiProvider.createBasketAdapter(getActivity(), basketId))
                        .setAllowNew(true)
                        .setNegativeButton(R.string.Abbrechen);
                showDialog(builder, new MenuSelectionCallback(this, mode, selectedItems));
                isHandled = true;
            } else if (item.getItemId() == R.id.detaillisttabactivity_actionmode_move) {
                AlertDialogBuilder builder = AlertDialogBuilder.create()
                        .setTitle(R.string.Verschieben_nach)
                        .setSelectable(true)
                        .setAdapter(ApiProvider.createBasketAdapter(getActivity(), basketId))
                        .setAllowNew(true)
                        .setNegativeButton(R.string.Abbrechen);
                showDialog(builder, new ActionModeItemListener(this, mode, selectedItems));
                isHandled = true;
            } else if (item.getItemId() == R.id.detaillisttabactivity_actionmode_remove) {
                // The text depends on the count: one item gets the singular message, two or more
                // get the plural one.
                int stringResource = selectedItems.size() > 1 ? R.string.Sollen_die_Objekte_aus_der_Liste_entfernt_werden_ : R.string.Soll_das_Objekt_aus_der_Liste_entfernt_werden_;
                AlertDialogBuilder builder = AlertDialogBuilder.create()
                        .setMessage(stringResource)
                        .setPositiveButton(R.string.Ja)
                        .setNegativeButton(R.string.Nein);
                showDialog(builder, new DeleteConfirmListener(this, selectedItems, mode));
                isHandled = true;
            } else if (item.getItemId() == R.id.detaillisttabactivity_actionmode_delete) {
                // With allow_delete_elements the user confirms first. With only offline delete
                // allowed, deleteElements runs at once and the action mode ends.
                if (allowDeleteElements) {
                    int stringResource = selectedItems.size() > 1 ? R.string.Delete_Objects_Description : R.string.Delete_Object_Description;
                    AlertDialogBuilder builder = AlertDialogBuilder.create().setMessage(stringResource)
                            .setPositiveButton(R.string.Ja)
                            .setNegativeButton(R.string.Nein);
                    showDialog(builder, new RemoveConfirmListener(this, selectedItems, mode));
                } else {
                    deleteElements(selectedItems);
                    mode.finish();
                }
                isHandled = true;
            } else {
                // Any other item ends the action mode and is reported as not handled.
                mode.finish();
            }
        }
        return isHandled;
    }

    /**
     * Asks for the name of a new list; the listener receives the name that was entered.
     */
    void showNewListDialog(OnLocationSelectedListener listener) {
        DialogBuilder.create(getActivity(), listener)
                .setTitle(R.string.Neue_Liste)
                .setPositiveButton(R.string.Erstellen)
                .show();
    }

    /**
     * Adds the items to the list with the given id, ends the action mode and flags the activity
     * result as changed through ActivityResultHelper.
     */
    final void addToList(ActionMode mode, List<TourOrPoi> selectedItems, String id) {
        ApiProvider.addToBasket(getActivity(), selectedItems, id);
        mode.finish();
        ActivityResultHelper.notifyResultChanged(getActivity());
    }

    /**
     * Moves the items from the list in basketId to id. They are removed from the activity's
     * container only if the move reports success, but the action mode ends and the result is
     * flagged either way.
     */
    final void moveToList(ActionMode mode, List<TourOrPoi> selectedItems, String id) {
        boolean success = ApiProvider.moveToBasket(getActivity(), selectedItems, basketId, id);
        if (success) {
            ((BaseDetailListActivity) getActivity()).getContainer().removeAll(selectedItems);
        }
        mode.finish();
        ActivityResultHelper.notifyResultChanged(getActivity());
    }

    /**
     * Shows progress before an ExportRunnable is handed to BackgroundExecutor; the host must be a
     * DetailListTabActivity or the cast fails.
     */
    void downloadElements(List<TourOrPoi> entries) {
        DetailListTabActivity activity = (DetailListTabActivity)getActivity();
        activity.setProgressVisible(true);
        com.c.b.BackgroundExecutor.runInBackground(new ExportRunnable(this, activity, entries));
    }

    /**
     * When the user is not logged in, any CONDITION or TOUR entry starts the login screen with
     * request code 4373 and stops here, and onActivityResult continues from there. Otherwise the
     * entries go to a ShareRunnable, with progress shown.
     */
    void downloadWithLoginCheck(List<TourOrPoi> entries) {
        boolean notLoggedIn = false;
        if (!AppConfig2.account().isLoggedIn()) {
            // The loop stops at the first entry that needs a login, because one such entry is
            // enough.
            for (TourOrPoi tourOrPoi : entries) {
                if (tourOrPoi.is(OoiType.CONDITION) || tourOrPoi.is(OoiType.TOUR)) {
                    notLoggedIn = true;
                    break;
                }
            }
            if (notLoggedIn) {
                startActivityForResult(CommunityNavigation.createLoginIntent(getActivity()), 4373);
            }
        }
        if (!notLoggedIn) {
            DetailListTabActivity activity = (DetailListTabActivity) getActivity();
            activity.setProgressVisible(true);
            com.c.b.BackgroundExecutor.runInBackground(new ShareRunnable(this, activity, entries));
        }
    }

    /**
     * Shows progress and runs a RemoveOfflineEntriesTask for the given items; the host must be a
     * DetailListTabActivity.
     */
    void deleteElements(List<TourOrPoi> selectedItems) {
        DetailListTabActivity activity = (DetailListTabActivity) getActivity();
        activity.setProgressVisible(true);
        RemoveOfflineEntriesTask task = new RemoveOfflineEntriesTask(this, activity, R.string._Wird_geloescht___, false, selectedItems, activity);
        task.execute(new Void[] {});
    }

    /**
     * The returned listener deletes these items once the sync it is given to finishes, and passes
     * progress on to the activity.
     */
    ProgressListener createSyncCallback(final DetailListTabActivity activity, final List<TourOrPoi> selectedItems) {
        return new SyncProgressListener(this, selectedItems, activity);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Ends selection mode however the action mode was closed, including the mode.finish()
        // calls in the actions above.
        adapter.setSelectionMode(false);
    }

    @Override
    public void replaceItems(Collection<TourOrPoi> itemsBefore, Collection<TourOrPoi> itemsAfter) {
        // Only itemsAfter is used. With a comparator it is sorted by a SortCollectionTask through
        // BackgroundExecutor.executeAsync, and SortedCollectionCallback hands the result to
        // refreshList; without a comparator it is shown as is.
        Comparator<TourOrPoi> comparator = adapter.getComparator();
        if (comparator != null) {
            com.c.b.BackgroundExecutor.executeAsync(new SortCollectionTask(this, itemsAfter, comparator), new SortedCollectionCallback(this));
        } else {
            refreshList(itemsAfter);
        }
    }

    /**
     * Replaces the items but keeps the scroll position. It records the first visible item and the
     * top offset of its row, sets the items, then posts a RestoreSelectionRunnable that brings
     * that item back to the same offset.
     */
    void refreshList(final Collection<TourOrPoi> result) {
        // scroll position store
        int scrollTop = 0;
        TourOrPoi selectedTourOrPoi = null;

        // The position is saved only while the fragment is resumed and the list has items;
        // otherwise nothing is restored afterwards.
        if (isResumed() && getListView() != null && adapter.getCount() > 0) {
            try {
                final int firstVisiblePosition = getListView().getFirstVisiblePosition();
                selectedTourOrPoi = (TourOrPoi) adapter.getItem(firstVisiblePosition);

                // The row's top can be negative when it is partly scrolled off: -40 puts it 40 px
                // above the list's top, and passing that back keeps the same partial offset.
                final View firstVisibleChild = getListView().getChildAt(0);
                if (firstVisibleChild != null) {
                    scrollTop = firstVisibleChild.getTop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.setItems(result);

        if (isResumed() && getListView() != null) {
            // Posted rather than run now, so the restore happens after the list has handled the
            // new data.
            getListView().post(new RestoreSelectionRunnable(this, selectedTourOrPoi, scrollTop));
        }
        if (getBaseActivity() != null) {
            // Rebuilds the options menu, because whether the edit item shows depends on the item
            // count.
            getBaseActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void addItemsBefore(Collection<TourOrPoi> itemsAfter, TourOrPoi before) {
        List<TourOrPoi> itemsBefore = new ArrayList<TourOrPoi>();
        itemsBefore.add(before);
        swapItems(itemsAfter, itemsBefore);
    }

    @Override
    public void addItems(Collection<TourOrPoi> collection) {
        sortElements(collection);
    }

    @Override
    public void removeItems(Collection<TourOrPoi> collection) {
        sortElements(collection);
    }

    /**
     * Copies the items into a new list so the caller's collection is not reordered. With a
     * comparator, SortListTask sorts the copy and SortedListCallback sets it on the adapter;
     * without one, the copy is set unsorted.
     */
    private void sortElements(Collection<TourOrPoi> items) {
        List<TourOrPoi> itemList = new ArrayList<TourOrPoi>(items);
        Comparator<TourOrPoi> comparator = adapter.getComparator();
        if (comparator != null) {
            com.c.b.BackgroundExecutor.executeAsync(new SortListTask(this, itemList, comparator), new SortedListCallback(this));
        } else {
            adapter.setItems(itemList);
        }
    }

    @Override
    public void swapItems(Collection<TourOrPoi> itemsBefore, Collection<TourOrPoi> itemsAfter) {
        adapter.removeItems(itemsAfter);
    }

    @Override
    public void clearSelection() {
        adapter.clearSelection();
    }

    @Override
    protected ItemAdapter<TourOrPoi> createAdapter(Context context) {
        // Enum valueOf throws on a null or unknown name, so a fragment that has arguments must
        // carry a valid tab type.
        SortType sortType = SortType.valueOf(getArguments() != null ? getArguments().getString("IDetailListFragment-tabType")
                : SortType.TEMPORARY.name());
        adapter = new TourOrPoiAdapter(getActivity(), sortType, isSnowreportMode(), getArguments() != null && getArguments().getBoolean("enable_long_titles", false));
        Logger.debug(getClass(), "onCreate(): create list adapter for " + sortType.name());
        return adapter;
    }
}
