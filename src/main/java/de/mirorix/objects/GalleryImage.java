package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * An image of a gallery: the id names the image on the server, the description is its caption.
 */
@OAModel
public class GalleryImage {
    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
