package de.mirorix.util;

import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TreeType;

/**
 * Hears the categories a CategoryLoader finds, on the main thread.
 */
public interface CategoryLoaderListener {

    /**
     * One category was found, in the tree it belongs to.
     */
    void onCategoryAdded(TreeType treeType, CategoryItem item);

    /**
     * All categories found, in the order of the ids asked for.
     */
    void onCategoriesLoaded(CategoryItem[] categories);
}
