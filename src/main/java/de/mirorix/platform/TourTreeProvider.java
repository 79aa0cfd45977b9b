package de.mirorix.platform;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.objects.CatTree;
import de.mirorix.objects.Property;
import de.mirorix.objects.SpeedDefinition;

/**
 * Provides the tour activity tree. Depending on the app settings the tree is built from a property and a category
 * tree or loaded as the fallback tree. If the resulting tree is empty a fixed default tree is returned.
 *
 */
public class TourTreeProvider {

	/**
	 * Returns the tour tree, which is the tree built from the property, the fallback tree or, if either of them is
	 * empty, a fixed default tree.
	 *
	 * @param property
	 *            The property to build the tree from
	 * @param catTree
	 *            The category tree to build the tree from
	 * @return The loaded tree
	 */
	public static TourActivityTree getTourTree(final Property property, final CatTree catTree) {
		// Either path replaces a tree of size zero with the default tree, so callers never get an
		// empty tree back.
		if (AppSettings.isRemoteTreesEnabled()) {
			return buildTourTree(property, catTree);
		} else {
			return loadFallbackTree();
		}
	}

	private static TourActivityTree buildTourTree(final Property property, final CatTree catTree) {
		TourActivityTree tourTree = PropertyTreeLoader.load(property, catTree);
		// A size of zero or less counts as empty.
		if (tourTree.size() <= 0) {
			tourTree = createDefaultTree();
		}
		return tourTree;
	}

	private static TourActivityTree loadFallbackTree() {
		TourActivityTree tourTree = FallbackTreeLoader.load();
		if (tourTree.size() <= 0) {
			tourTree = createDefaultTree();
		}
		return tourTree;
	}

	private static TourActivityTree createDefaultTree() {
		// The minimal tree is one category holding a single hiking activity, so the result always
		// has one entry.
		final TourActivity hiking = new TourActivity("5143", R.string.Wandern, "hiking", new SpeedDefinition(1f, 10f, 4f));
		final TourActivityCategory category = new TourActivityCategory(R.string.Zu_Fuss);
		category.add(hiking);
		final TourActivityTree tourTree = new TourActivityTree();
		tourTree.add(category);
		return tourTree;
	}
}
