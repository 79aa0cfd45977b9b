/*
 * Four levels in declaration order: NONE, MODERATE, STRICT and FORCE.
 */
package de.mirorix.activities;

public enum StrictnessLevel {
    NONE,
    MODERATE,
    STRICT,
    FORCE
}
