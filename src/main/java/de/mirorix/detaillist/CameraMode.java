package de.mirorix.detaillist;

/**
 * How the map camera goes to a new position. NONE jumps there without animation and keeps the
 * zoom.
 */
public enum CameraMode {
    NONE
}
