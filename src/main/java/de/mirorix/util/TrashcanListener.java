package de.mirorix.util;

/**
 * Told where a dragged list item ended: on the trashcan, or at another place of the list.
 */
public interface TrashcanListener {
    void onDropped(int index);

    void onMoved(int first, int last);
}
