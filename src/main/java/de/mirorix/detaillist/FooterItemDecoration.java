/*
 * Draws one horizontally centred line of text below the last adapter item of a RecyclerView. The
 * constructor measures the text once. getItemOffsets reserves three text heights under the last
 * item, and onDraw paints the text two text heights below that item's bottom edge, inside the
 * reserved space. RecyclerListFragment adds this decoration only when getFooterTextRes returns a
 * positive resource id.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.DisplayConfigProvider;

/**
 * draws a footer text below the last list item
 */
class FooterItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * footer text
     */
    private final String text;
    
    final RecyclerListFragment owner;

    /**
     * needed to measure and draw the text
     */
    private final Paint paint;
    /**
     * height of the text
     */
    private final int textHeight;
    private final int textWidth;

    public FooterItemDecoration(RecyclerListFragment ownerFragment, Context context, int textId) {
        owner = ownerFragment;
        text = context.getString(textId);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(ContextCompat.getColor(context, R.color.black));
		// The size is 14 converted by toPixels for the owner's activity, so the owner must already
		// be attached to an activity when this is constructed.
		paint.setTextSize(DisplayConfigProvider.get(ownerFragment.getActivity()).toPixels(14));
        paint.setTextAlign(Paint.Align.LEFT);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textHeight = textBounds.height();
        textWidth = textBounds.width();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            // Example: text 20 px high reserves 60 px. onDraw puts the baseline 40 px below the
            // item, so the text spans roughly 20 to 40 px and leaves 20 px underneath.
            outRect.set(0, 0, 0, textHeight * 3);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition == parent.getAdapter().getItemCount() - 1) {
                // Centres over the full RecyclerView width and ignores its padding. For example, a
                // width of 1080 and a text width of 200 give x = 440.
                int x = parent.getWidth() / 2  - textWidth / 2;
                int y = child.getBottom() + textHeight * 2;
                canvas.drawText(text, x, y, paint);
            }
        }
    }
}
