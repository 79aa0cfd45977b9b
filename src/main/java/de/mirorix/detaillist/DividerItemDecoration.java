package de.mirorix.detaillist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.mirorix.util.DisplayConfigProvider;

/**
 * draw the horizontal dividers inside the list.
 */
class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * height of the divider in pixels
     */
    private int dividerHeight;

    /**
     * show the divider also below the last item?
     */
    private boolean includeLast;
    final RecyclerListFragment owner;

    public DividerItemDecoration(RecyclerListFragment ownerFragment, Context context, @ColorRes int colorId, boolean hasFooter) {
        owner = ownerFragment;
        divider = new ColorDrawable(ContextCompat.getColor(context, colorId));
        // One dp tall, converted to pixels once when the decoration is created.
        dividerHeight = DisplayConfigProvider.dpToPx(context, 1f);
        this.includeLast = hasFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved below every item except the last; with a footer, the last item gets it
        // too. A view with no adapter position (-1) also gets the space unless the list is empty.
        if (includeLast || parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // paint a divider after each list item
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // Drawn under each child's bottom margin, into the space reserved by getItemOffsets.
            // The last item is skipped unless includeLast is set.
            if (!includeLast && parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
