package de.mirorix.objects;

import java.util.ArrayList;

/**
 * A flat list of categories, e.g. the top-tip categories.
 */
public class CatTree {

    private ArrayList<Category> category;

    public ArrayList<Category> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<Category> category) {
        this.category = category;
    }
}
