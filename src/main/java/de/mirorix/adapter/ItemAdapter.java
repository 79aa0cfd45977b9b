package de.mirorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items of a ListView. Each row reports taps and long taps on its item to the list callback.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private ListCallback<T> listCallback;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setListCallback(ListCallback<T> listCallback) {
        this.listCallback = listCallback;
    }

    /**
     * Null empties the list.
     */
    public void setItems(Collection<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        onItemsChanged();
        notifyDataSetChanged();
    }

    public void removeItems(Collection<? extends T> toRemove) {
        items.removeAll(toRemove);
        onItemsChanged();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The number of items, which equals the number of rows unless a subclass adds rows of its own.
     */
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called after the items changed and before the list is redrawn.
     */
    protected void onItemsChanged() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        Object item = getItem(position);
        if (isEnabled(position)) {
            RowListener listener = new RowListener(item);
            view.setOnClickListener(listener);
            view.setOnLongClickListener(listener);
        } else {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setClickable(false);
            view.setLongClickable(false);
        }
        return view;
    }

    /**
     * The row for the position, built or refilled from convertView.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * A tap on the row; the list callback gets the item.
     */
    @SuppressWarnings("unchecked")
    protected void onRowClicked(Object item) {
        if (listCallback != null) {
            listCallback.onItemClick((T) item);
        }
    }

    private class RowListener implements View.OnClickListener, View.OnLongClickListener {
        private final Object item;

        RowListener(Object item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            onRowClicked(item);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onLongClick(View v) {
            if (listCallback != null) {
                listCallback.onItemLongClick((T) item);
            }
            return listCallback != null;
        }
    }
}
