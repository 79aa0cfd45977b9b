package de.mirorix.util;

/**
 * The short names of the compass directions in one language, for example N, O, S, W in German.
 */
public class AngleNames {

    private final String[] names;

    /**
     * @param names the names in the order of CompassDirection
     */
    AngleNames(String... names) {
        this.names = names;
    }

    public String nameOf(CompassDirection direction) {
        return names[direction.ordinal()];
    }
}
