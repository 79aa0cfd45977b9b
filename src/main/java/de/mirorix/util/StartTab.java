package de.mirorix.util;

/**
 * The tab a list of results opens on, passed by name as the "startTabKey" extra.
 */
public enum StartTab {
    RANKING,
    DISTANCE,
    /**
     * The distance tab when the position is known, else the ranking tab.
     */
    DISTANCEORRANK
}
