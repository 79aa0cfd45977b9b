package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Kind of a lift, e.g. chair lift or gondola.
 */
@OAModel
public class Skiresort$Lift$LiftCategory {
    private String name;

    public String getName() {
        return name;
    }
}
