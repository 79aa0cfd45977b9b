package de.mirorix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a range of decimal values, in steps of a tenth.
 */
public class FloatSeekBar extends SeekBar {

    private static final float STEPS_PER_UNIT = 10.0F;

    private float minValue;
    private float maxValue = 10.0F;

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateRange();
    }

    /**
     * Keeps the current value where the new range allows it.
     */
    public void setMinValue(float minValue) {
        float value = getValue();
        this.minValue = minValue;
        updateRange();
        setValue(value);
    }

    public void setMaxValue(float maxValue) {
        float value = getValue();
        this.maxValue = maxValue;
        updateRange();
        setValue(value);
    }

    public float getValue() {
        return minValue + getProgress() / STEPS_PER_UNIT;
    }

    public void setValue(float value) {
        setProgress(Math.round((value - minValue) * STEPS_PER_UNIT));
    }

    private void updateRange() {
        setMax(Math.max(0, Math.round((maxValue - minValue) * STEPS_PER_UNIT)));
    }
}
