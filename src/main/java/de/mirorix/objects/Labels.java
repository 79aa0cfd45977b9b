package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Marks the server puts on an object.
 */
@OAModel
public class Labels {
    private boolean top;

    public boolean isTop() {
        return top;
    }
}
