package de.mirorix.objects;

/**
 * The content trees of the server; each has its own category tree and objects.
 */
public enum TreeType {
    TOUR, POI, SKIRESORT, CONDITION, TOPTIP
}
