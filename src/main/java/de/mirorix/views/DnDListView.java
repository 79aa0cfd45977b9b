package de.mirorix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to another place: a long tap picks a row up, moving the finger
 * drags it, lifting drops it. The drag listener follows the finger in screen pixels and learns
 * where the row was dropped.
 */
public class DnDListView extends ListView {

    /**
     * Hears a drag of a row.
     */
    public interface DragPixelListener {
        /**
         * The finger is at this point of the screen.
         */
        void onDrag(int rawX, int rawY);

        /**
         * The row from was dropped at this point of the screen, over the row to (-1 outside the
         * rows).
         */
        void onDrop(int rawX, int rawY, int from, int to);
    }

    private DragPixelListener dragPixelListener;
    private int dragPosition = INVALID_POSITION;

    public DnDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new DragStarter(null));
    }

    public void setDragPixelListener(DragPixelListener dragPixelListener) {
        this.dragPixelListener = dragPixelListener;
    }

    /**
     * The listener still gets long taps; a row is picked up unless it handles them.
     */
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new DragStarter(listener));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragPixelListener != null) {
                    dragPixelListener.onDrag((int) event.getRawX(), (int) event.getRawY());
                }
                break;
            case MotionEvent.ACTION_UP:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (dragPixelListener != null) {
                    dragPixelListener.onDrop((int) event.getRawX(), (int) event.getRawY(), dragPosition, target);
                }
                dragPosition = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        return true;
    }

    private class DragStarter implements OnItemLongClickListener {
        private final OnItemLongClickListener listener;

        DragStarter(OnItemLongClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null && listener.onItemLongClick(parent, view, position, id)) {
                return true;
            }
            dragPosition = position;
            return true;
        }
    }
}
