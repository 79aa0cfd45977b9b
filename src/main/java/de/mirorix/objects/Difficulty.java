package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * One difficulty rating of a tour, named by the id of its entry in the activity's difficulty
 * tree.
 */
@OAModel
public class Difficulty {
    private int id;

    public int getId() {
        return id;
    }
}
