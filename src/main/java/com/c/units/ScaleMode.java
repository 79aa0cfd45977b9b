/*
 * Chooses when Scaler switches from the base unit to the larger one.
 */
package com.c.units;

public enum ScaleMode {
    NEVER_SCALE_DOWN,
    SCALE_DOWN_WHEN_NECESSARY,
    ALWAYS_SCALE_DOWN,
    MAP_SCALE
}
