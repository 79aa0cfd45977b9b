package com.tools.filter;

/**
 * The average of the last values added, at most size of them.
 */
public class MovingAverageFilter {

    private final float[] values;
    private int count;
    private int next;
    private float sum;

    public MovingAverageFilter(int size) {
        values = new float[size];
    }

    /**
     * Adds the value, dropping the oldest one once the window is full, and returns the new average.
     */
    public float add(float value) {
        if (count == values.length) {
            sum -= values[next];
        } else {
            count++;
        }
        values[next] = value;
        sum += value;
        next = (next + 1) % values.length;
        return sum / count;
    }
}
