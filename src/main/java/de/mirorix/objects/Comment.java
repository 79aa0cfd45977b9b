package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A community comment on a tour or POI, with the images the writer added.
 */
@OAModel
public class Comment {
    private TourOrPoi relatedOoi;
    private ArrayList<GalleryImage> galleryImages;

    /**
     * The tour or POI the comment is about.
     */
    public TourOrPoi getRelatedOoi() {
        return relatedOoi;
    }

    /**
     * Never null; a comment without images gives an empty list.
     */
    public List<GalleryImage> getGalleryImages() {
        return galleryImages != null ? galleryImages : new ArrayList<GalleryImage>();
    }
}
