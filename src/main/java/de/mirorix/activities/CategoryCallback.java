/*
 * Callback that receives the root of a freshly loaded category tree.
 */
package de.mirorix.activities;

import de.mirorix.objects.CategoryItem;

interface CategoryCallback
{
	void onCategoryLoaded(CategoryItem rootCategory);
}
