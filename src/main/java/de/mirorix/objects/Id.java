package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * A reference to another object by its id alone, e.g. {"id": "1234"}.
 */
@OAModel
public class Id {
    private String id;

    public String getId() {
        return id;
    }
}
