package de.mirorix.util;

import android.view.View;

import de.mirorix.views.DnDListView;

/**
 * Shows the trashcan while an item is dragged, highlights it while the finger is over it, and
 * tells whether an item was dropped on it or moved.
 */
public class TrashcanHandler implements DnDListView.DragPixelListener {

    private final View trashcan;
    private TrashcanListener listener;

    public TrashcanHandler(View trashcan) {
        this.trashcan = trashcan;
        trashcan.setVisibility(View.INVISIBLE);
    }

    public void setListener(TrashcanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDrag(int x, int y) {
        trashcan.setVisibility(View.VISIBLE);
        trashcan.setPressed(isOverTrashcan(x, y));
    }

    /**
     * A drop where it started changes nothing.
     */
    @Override
    public void onDrop(int from, int to, int x, int y) {
        boolean dropped = isOverTrashcan(x, y);
        trashcan.setPressed(false);
        trashcan.setVisibility(View.INVISIBLE);
        if (listener != null) {
            if (dropped) {
                listener.onDropped(from);
            } else if (from != to) {
                listener.onMoved(from, to);
            }
        }
    }

    private boolean isOverTrashcan(int x, int y) {
        int[] location = new int[2];
        trashcan.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + trashcan.getWidth()
                && y >= location[1] && y < location[1] + trashcan.getHeight();
    }
}
