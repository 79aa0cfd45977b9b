package de.mirorix.maps;

/**
 * The zoom levels from min to max, both included.
 */
public class ZoomRange {
    private final int min;
    private final int max;

    public ZoomRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(int zoom) {
        return zoom >= min && zoom <= max;
    }
}
