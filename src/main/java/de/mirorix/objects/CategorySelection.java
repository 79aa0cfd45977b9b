package de.mirorix.objects;

/**
 * A category of the map's content panel with the tree it comes from.
 */
public class CategorySelection {

    private final CategoryItem categoryItem;
    private final TreeType treeType;

    public CategorySelection(CategoryItem categoryItem, TreeType treeType) {
        this.categoryItem = categoryItem;
        this.treeType = treeType;
    }

    public CategoryItem getCategoryItem() {
        return categoryItem;
    }

    public TreeType getTreeType() {
        return treeType;
    }
}
