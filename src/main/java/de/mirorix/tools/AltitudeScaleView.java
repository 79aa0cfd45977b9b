/*
 * Draws a vertical altitude scale on a translucent strip: labelled major ticks, shorter
 * subdivision ticks between them, and still shorter ticks at odd multiples of the per-pixel value.
 * All positions come from an AltitudeScale built in setDisplay, which must run before the first
 * draw and needs the view's layout params in place.
 */
package de.mirorix.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import de.mirorix.util.DisplayConfig;

/**
 * Shows an altitude scale with labels and tick marks.
 */
public class AltitudeScaleView extends View {
    private Paint paint;
    private AltitudeScale scaleModel;
    private int viewHeight;
    private float labelWidth;
    private float totalWidth;

    public AltitudeScaleView(Context context) {
        super(context);
        initPaint();
    }

    public AltitudeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xC0000000);
        canvas.drawRect(0, 0, totalWidth, viewHeight, paint);
        paint.setColor(Color.WHITE);

        // The coordinate from getXForValue is used as the y position. Each major tick is 2 pixels
        // tall, and subtracting a third of the negative ascent lowers the text so it sits near its
        // tick.
        for (int label = 0; label < scaleModel.getSegmentCount(); label++) {
            float value = label * scaleModel.getUnitLength();
            float pos = scaleModel.getXForValue(value);
            canvas.drawRect(0, pos - 1, labelWidth, pos + 1, paint);
            canvas.drawText("  " + scaleModel.formatValue(value), labelWidth, pos - paint.ascent() / 3,
                    paint);
        }

        paint.setColor(Color.LTGRAY);

        for (int unit = 0; unit < scaleModel.getSubdivisionTotal(); unit++) {
            // Skips indices that fall on a major tick; with 5 subdivisions, indices 0, 5 and 10
            // are left to the labelled marks.
            if (unit % scaleModel.getSubdivisions() != 0) {
                float value = unit * scaleModel.getUnitsPerStep();
                float pos = scaleModel.getXForValue(value);
                canvas.drawLine(0, pos, labelWidth / 2, pos, paint);
            }
        }

        // Odd units only: 1, 3, 5 … times the per-pixel value, each a quarter of labelWidth long.
        for (int unit = 1; unit < scaleModel.getMaxTicks(); unit += 2) {
            float value = unit * scaleModel.getValuePerPixel();
            float pos = scaleModel.getXForValue(value);
            canvas.drawLine(0, pos, labelWidth / 4, pos, paint);
        }
    }

    public void setDisplay(DisplayConfig display) {
        scaleModel = new AltitudeScale(getContext(), display);
        viewHeight = display.getHeight();
        labelWidth = scaleModel.getStepPixels();
        // The text size is set before measuring, so the strip width fits the widest label in this
        // font.
        paint.setTextSize(display.toPixels(12));
        totalWidth = scaleModel.getStepPixels()
                + paint.measureText(scaleModel.getFormattedMaxLabel());
        getLayoutParams().width = (int) totalWidth;
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
