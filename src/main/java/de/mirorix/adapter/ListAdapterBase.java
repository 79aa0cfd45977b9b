/*
 * Keeps the items and a set of selected items for a RecyclerView adapter, and subclasses only
 * supply the view holders. Each bind attaches a click listener that either toggles selection,
 * while the list is selectable, or passes the tap to the callback. setItems, removeItems and
 * setSelectable keep the selection a subset of the items, and every change redraws through
 * notifyDataSetChanged or notifyItemChanged.
 */
package de.mirorix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Items of a RecyclerView. A tap reports the item to the callback, or, while the list is
 * selectable, selects or deselects it.
 */
public abstract class ListAdapterBase<T> extends RecyclerView.Adapter<ListItemViewHolder<T>> {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    /**
     * Keeps insertion order, so getSelectedItems returns items in the order they were selected.
     */
    private final Set<T> selectedItems = new LinkedHashSet<>();
    private ListCallback<T> callback;
    private boolean editable;
    private boolean selectable;

    public ListAdapterBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCallback(ListCallback<T> callback) {
        this.callback = callback;
    }

    public ListCallback<T> getCallback() {
        return callback;
    }

    /**
     * Null empties the list. Selected items that are no longer in the list are deselected.
     */
    public void setItems(Collection<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        selectedItems.retainAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // Returns a copy, so callers cannot change the list except through setItems or
        // removeItems.
        return new ArrayList<>(items);
    }

    public void removeItems(Collection<? extends T> toRemove) {
        items.removeAll(toRemove);
        selectedItems.removeAll(toRemove);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Redraws so that holders reading isEditable are bound again.
        notifyDataSetChanged();
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Turning selection off deselects every item.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public Set<T> getSelectedItems() {
        return new LinkedHashSet<>(selectedItems);
    }

    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    /**
     * Selects or deselects the item and tells the callback.
     */
    private void toggleSelection(T item) {
        // remove returns true when the item was selected, so this gives the new state. A selected
        // item is removed and reported as false; an unselected one is added and reported as true.
        boolean selected = !selectedItems.remove(item);
        if (selected) {
            selectedItems.add(item);
        }
        notifyItemChanged(items.indexOf(item));
        if (callback != null) {
            callback.onItemChange(item, selected);
        }
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder<T> holder, int position) {
        // A new listener capturing this bind's item is set on every bind, so a reused holder never
        // reports the item it showed before.
        final T item = items.get(position);
        holder.bind(item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectable is read when the tap happens, not at bind time, so switching it
                // affects rows that are already bound.
                if (selectable) {
                    toggleSelection(item);
                } else if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });
    }
}
