package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * The months in which a tour is recommended: twelve flags, January first.
 */
@OAModel
public class Season {
    private boolean[] values;

    public Season(boolean[] values) {
        this.values = values;
    }

    /**
     * Always twelve entries; missing months count as not recommended.
     */
    public boolean[] getValues() {
        final boolean[] months = new boolean[12];
        if (values != null) {
            System.arraycopy(values, 0, months, 0, Math.min(values.length, months.length));
        }
        return months;
    }
}
