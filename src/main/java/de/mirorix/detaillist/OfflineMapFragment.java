/*
 * Lists the saved offline map areas, one line per entry showing when it was saved. Entries come in
 * through setEntries and are copied into a list whose order matches the list rows, so a checked
 * row position indexes straight into that list. A long press starts the list's multi-select mode
 * with a single delete action, which hands the checked entries to the activity as an
 * OfflineEntriesListener.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.saveoffline.OfflineEntryManager.OfflineMapEntry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The saved map areas, by the time they were saved. Selected areas are deleted by the activity, an
 * OfflineEntriesListener.
 */
public class OfflineMapFragment extends ListFragment implements AbsListView.MultiChoiceModeListener {

    /**
     * Row i of the adapter shows entries.get(i); the order is the iteration order of the set last
     * given.
     */
    private final List<OfflineMapEntry> entries = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.Noch_keine_Eintraege));
        // Modal multiple choice turns a long press into the selection action mode handled by this
        // class.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(this);
        showEntries();
    }

    public void setEntries(Set<OfflineMapEntry> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        // Before the view exists only the list is stored; onActivityCreated shows it later.
        if (getView() != null) {
            showEntries();
        }
    }

    private void showEntries() {
        List<String> texts = new ArrayList<>();
        // Medium date with short time in the device locale; saved is read as milliseconds since
        // the epoch.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        for (OfflineMapEntry entry : entries) {
            texts.add(format.format(new Date(entry.saved)));
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, texts));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The mode offers only this one delete item.
        menu.add(Menu.NONE, R.id.item_remove, Menu.NONE, R.string.Loeschen);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Maps checked positions back to entries; the LinkedHashSet keeps them in the order they
        // are found.
        Set<OfflineMapEntry> selected = new LinkedHashSet<>();
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            // The sparse array can hold positions that were unchecked again, so only true values
            // count.
            if (checked.valueAt(i)) {
                selected.add(entries.get(checked.keyAt(i)));
            }
        }
        ((OfflineEntriesListener) getActivity()).deleteSelectedEntries(selected);
        // Finishing the mode clears the selection.
        mode.finish();
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
