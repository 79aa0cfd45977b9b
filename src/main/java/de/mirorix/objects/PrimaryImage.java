package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * The main image of an object; the id names the image on the server.
 */
@OAModel
public class PrimaryImage {
    private String id;

    public String getId() {
        return id;
    }
}
