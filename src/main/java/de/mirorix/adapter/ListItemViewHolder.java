package de.mirorix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.mirorix.framework.ActivityLayout;

/**
 * Holds the views of one list row, inflated from a layout, and fills them with an item.
 */
public abstract class ListItemViewHolder<T> extends RecyclerView.ViewHolder {

    private final ActivityLayout layout;

    public ListItemViewHolder(int layoutId, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.layout = new ActivityLayout(itemView);
    }

    public ActivityLayout getItemView() {
        return layout;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bind(T item, int position);
}
