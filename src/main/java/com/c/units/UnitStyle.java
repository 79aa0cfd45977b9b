/*
 * Selects the abbreviated label, the spoken singular or plural label, or no unit at all.
 */
package com.c.units;

public enum UnitStyle {
    AS_ACCESSIBILITY_LABEL,
    STANDARD,
    NONE
}
