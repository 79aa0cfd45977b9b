package de.mirorix.bundles;

/**
 * union of all result sources
 */
public enum ResultSource {

    /**
     * Where a TourQuery's tours come from; set through TourQuery.withSource.
     */
    CATEGORY, FAVORITES, TRACKS, OBJECT_ID_LIST, COMMENTS
}
