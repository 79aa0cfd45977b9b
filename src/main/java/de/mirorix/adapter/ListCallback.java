package de.mirorix.adapter;

/**
 * Receives what the user does with the items of a list. Only the click must be handled; the other
 * events are ignored unless a list overrides them.
 */
public interface ListCallback<T> {

    void onItemClick(T item);

    default void onItemLongClick(T item) {
    }

    default void onItemTap(T item, boolean doubleTap) {
    }

    /**
     * The delete button of the item was pressed.
     */
    default void onItemDelete(T item) {
    }

    /**
     * The item was selected or deselected.
     */
    default void onItemChange(T item, boolean selected) {
    }
}
