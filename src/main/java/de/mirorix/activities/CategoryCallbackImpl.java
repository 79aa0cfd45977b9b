/*
 * Chooses which category to show after a load: the preselected id if the tree contains it,
 * otherwise the root.
 */
package de.mirorix.activities;

import de.mirorix.objects.CategoryItem;

class CategoryCallbackImpl implements CategoryCallback
{
	final CategoryChooserActivity activity;
	
	CategoryCallbackImpl(final CategoryChooserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCategoryLoaded(final CategoryItem rootCategory)
	{
		// When no id is preselected, a selection already set on the activity is kept.
		if (activity.preselectedId != null)
		{
			activity.selectedCategory =
					rootCategory.findById(activity.preselectedId);
		}

		if (activity.selectedCategory == null)
		{
			// nothing preselected or not found, take root category
			activity.selectedCategory = rootCategory;
		}

		activity.showCategory(activity.selectedCategory);
	}
}
