package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * A photo taken while recording a track. Its id is the URI of the image file.
 */
@OAModel
public class GPXImage extends GPXWaypoint {
}
