package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Equipment of a slope. Skiresort$Slope reads the flags directly; missing flags are false.
 */
@OAModel
public class Skiresort$Slope$SlopeProperties {
    boolean floodlight;
    boolean snowmaking;
    boolean timekeeping;
}
