package de.mirorix.objects;

import java.util.List;

/**
 * The difficulties chosen for a tour, as entries of the activity's difficulty tree.
 */
public class Difficulties {

    private final List<Property> difficulties;

    public Difficulties(List<Property> difficulties) {
        this.difficulties = difficulties;
    }

    public List<Property> getDifficulties() {
        return difficulties;
    }
}
