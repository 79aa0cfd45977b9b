/*
 * Draws the current altitude as a horizontal line across the view, with a boxed label at its right
 * end. The line is positioned through an AltitudeScale built in setDisplay. setAltitudeValue moves
 * the line to a new value and slides it there with a translate animation.
 */
package de.mirorix.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.DisplayConfig;

public class AltitudeView extends View {
    private Paint textPaint;
    private Paint linePaint;
    private AltitudeScale scaleModel;
    private float textBaseline;
    private float lineY;
    private float labelWidth;
    private float labelHeight;
    private int viewWidth;
    private String altitudeText;

    public AltitudeView(final Context context) {
        super(context);
        initPaints(context);
    }

    public AltitudeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 4-pixel band forms the line; the label box sits directly above it against the right
        // edge, with the text centred in the box.
        canvas.drawRect(0, lineY - 2, viewWidth, lineY + 2, linePaint);
        canvas.drawRect(viewWidth - labelWidth, lineY - labelHeight, viewWidth, lineY, linePaint);
        canvas.drawText(altitudeText, viewWidth - labelWidth / 2, lineY - textBaseline, textPaint);
    }

    public void setDisplay(final DisplayConfig display) {
        scaleModel = new AltitudeScale(getContext(), display);
        viewWidth = display.getWidth();
        textPaint.setTextSize(display.toPixels(30));
        Rect rect = new Rect();
        // Only the first six characters of the widest label are measured. The box is 1.5 times
        // that size, and textBaseline is half the spare height; for example, a 20-pixel text
        // height gives a 30-pixel box and a 5-pixel lift.
        textPaint.getTextBounds(scaleModel.getFormattedMaxLabel(), 0, 6, rect);
        labelHeight = (float) rect.height() * 1.5f;
        labelWidth = (float) rect.width() * 1.5f;
        textBaseline = (labelHeight - rect.height()) / 2;
        altitudeText = scaleModel.formatValue(0);
        lineY = scaleModel.getXForValue(0f);
    }

    public void setAltitudeValue(long altitude) {
        altitudeText = scaleModel.formatValue(altitude);
        float oldY = lineY;
        lineY = scaleModel.getXForValue(altitude);

        // The new position is stored at once, and the view is drawn from its old offset back to
        // zero. Moving from y 400 to 300 starts 100 pixels lower and slides up over 1200 ms,
        // keeping the final state.
        TranslateAnimation anim = new TranslateAnimation(0, 0, oldY - lineY, 0);
        anim.setDuration(1200);
        anim.setFillAfter(true);
        anim.setStartOffset(10);
        startAnimation(anim);
    }

    private void initPaints(Context context) {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}
