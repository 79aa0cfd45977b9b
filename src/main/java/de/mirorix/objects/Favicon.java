package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * The small logo of a source; the id names its image.
 */
@OAModel
public class Favicon {
    private String id;

    public String getId() {
        return id;
    }
}
