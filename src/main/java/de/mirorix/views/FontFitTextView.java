/*
 * Shrinks the text size in whole-pixel steps until the text fits the inner width or reaches the
 * fontfittextview_min dimension, fitting again whenever the width or the text changes. If the text
 * still measures wider at the size reached, the multiline listener is told once. The multiline
 * flag stays set until setMultilineListener resets it.
 */
package de.mirorix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;

import de.mirorix.alpregio.Saarland.R;

/**
 * A text view that shrinks its text, down to a minimum size, until it fits on one line. A text that
 * does not fit even then wraps, and the multiline listener learns of it.
 */
public class FontFitTextView extends AppCompatTextView {

    private MultilineListener multilineListener;
    private boolean multiline;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMultilineListener(MultilineListener multilineListener) {
        this.multilineListener = multilineListener;
        // A new listener starts fresh, so it can hear about wide text again.
        multiline = false;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth) {
            fitText(width);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    private void fitText(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            // Before layout the width is 0; onSizeChanged fits the text once a width is known.
            return;
        }
        String text = getText().toString();
        float minSize = getResources().getDimension(R.dimen.fontfittextview_min);
        // A copy, so trial sizes leave the view's own paint unchanged.
        Paint paint = new Paint(getPaint());
        // Starts from the current size, so a size once shrunk is not enlarged for a shorter text.
        float size = getTextSize();
        paint.setTextSize(size);
        while (size > minSize && paint.measureText(text) > available) {
            // E.g. size 40 px, minimum 30: if the text first fits at 35 the loop stops there; a
            // text too wide even at 30 stops at 30.
            size = Math.max(minSize, size - 1);
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (!multiline && paint.measureText(text) > available) {
            multiline = true;
            if (multilineListener != null) {
                multilineListener.onMultilineChanged();
            }
        }
    }
}
