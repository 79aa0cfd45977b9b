package de.mirorix.geo;

/**
 * An item that a map object draws in addition to its marker.
 */
public interface MapDataItem {
}
