package de.mirorix.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A flat list of categories, e.g. the top-tip categories or the top categories of a tree.
 */
public class CatTree {

    @SerializedName(value = "category", alternate = "categories")
    private ArrayList<Category> category;

    public ArrayList<Category> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<Category> category) {
        this.category = category;
    }
}
