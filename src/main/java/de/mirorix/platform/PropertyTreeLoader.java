package de.mirorix.platform;

import de.mirorix.objects.CatTree;
import de.mirorix.objects.Category;
import de.mirorix.objects.Property;
import de.mirorix.objects.SpeedDefinition;

/**
 * Builds the tour activity tree from the server's activity property and category tree: each group
 * of the property becomes a group of activities, each of its entries names by its tag the category
 * that becomes the activity.
 */
final class PropertyTreeLoader {

	private PropertyTreeLoader() {
	}

	/**
	 * Entries naming no category and empty groups are left out.
	 */
	static TourActivityTree load(final Property property, final CatTree catTree) {
		final TourActivityTree tree = new TourActivityTree();
		if (property == null || catTree == null || catTree.getCategory() == null) {
			return tree;
		}
		for (final Property group : property.getProperties()) {
			final TourActivityCategory activities = new TourActivityCategory(group.getText());
			for (final Property entry : group.getProperties()) {
				final Category category = findCategory(catTree, entry.getTag());
				if (category != null) {
					// an entry without speeds has those of walking
					activities.add(new TourActivity(category.getId(), category.getName(), category.getIconName(),
							entry.getSpeed() != null ? entry.getSpeed() : new SpeedDefinition(1f, 10f, 4f)));
				}
			}
			if (!activities.getActivities().isEmpty()) {
				tree.add(activities);
			}
		}
		return tree;
	}

	private static Category findCategory(final CatTree catTree, final String id) {
		for (final Category category : catTree.getCategory()) {
			if (category.getId() != null && category.getId().equals(id)) {
				return category;
			}
		}
		return null;
	}
}
