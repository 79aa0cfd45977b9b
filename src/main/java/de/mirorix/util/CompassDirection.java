/*
 * Four compass directions, whose order AngleNames uses to index names.
 */
package de.mirorix.util;

public enum CompassDirection {
    NORTH,
    EAST,
    SOUTH,
    WEST
}
