/*
 * Callbacks the category panel fires when the user selects or deselects a category within a given
 * tree.
 */
package de.mirorix.detaillist;

import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TreeType;

public interface CategoryTaskListener {

    public void onCategoryRemoved(CategoryItem item, TreeType type);

    public void onCategoryAdded(CategoryItem item, TreeType type);
}
