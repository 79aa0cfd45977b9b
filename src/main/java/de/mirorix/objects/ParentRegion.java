package de.mirorix.objects;

/**
 * Stands for a whole region in the list of its children, so choosing it chooses the region.
 */
public class ParentRegion extends Region {

    public ParentRegion(Region region) {
        super(region);
    }
}
