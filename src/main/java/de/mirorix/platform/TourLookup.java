package de.mirorix.platform;

import de.mirorix.bundles.MenuTree;
import de.mirorix.objects.Difficulties;
import de.mirorix.objects.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the difficulty ids and property tags of a tour against the trees of its activity.
 * A missing tree resolves nothing.
 */
public class TourLookup {

	/**
	 * The entries of the difficulty tree with the given ids, in the order of the ids.
	 */
	public static Difficulties findDifficulties(final Property difficultyTree, final List<Integer> difficultyIds) {
		final List<Property> found = new ArrayList<Property>();
		if (difficultyTree != null) {
			for (final int id : difficultyIds) {
				final Property difficulty = difficultyTree.findById(id);
				if (difficulty != null) {
					found.add(difficulty);
				}
			}
		}
		return new Difficulties(found);
	}

	/**
	 * A group entry per difficulty group with its difficulties below; the given ones are selected.
	 */
	public static MenuTree createDifficultyMenu(final Property difficultyTree, final List<Integer> difficultyIds) {
		final MenuTree root = new MenuTree(null, -1);
		root.setSelectable(false);
		if (difficultyTree != null) {
			for (final Property group : difficultyTree.getProperties()) {
				final MenuTree groupEntry = new MenuTree(group.getText(), group.getId());
				groupEntry.setSelectable(false);
				for (final Property difficulty : group.getProperties()) {
					final MenuTree entry = new MenuTree(difficulty.getText(), difficulty.getId());
					entry.setKey(String.valueOf(difficulty.getId()));
					entry.setSelected(difficultyIds.contains(difficulty.getId()));
					groupEntry.addChild(entry);
				}
				root.addChild(groupEntry);
			}
		}
		return root;
	}

	/**
	 * An entry holding those entries of the property tree whose tags are given.
	 */
	public static Property buildTagProperty(final Property propertyTree, final List<String> propertyTags) {
		final ArrayList<Property> found = new ArrayList<Property>();
		if (propertyTree != null) {
			for (final String tag : propertyTags) {
				final Property property = propertyTree.findByTag(tag);
				if (property != null) {
					found.add(property);
				}
			}
		}
		return new Property(null, found);
	}

	/**
	 * A group entry per property group with its properties below, keyed by tag; the given tags are
	 * selected.
	 */
	public static MenuTree createPropertyMenu(final Property propertyTree, final List<String> propertyTags) {
		final MenuTree root = new MenuTree(null, -1);
		root.setSelectable(false);
		if (propertyTree != null) {
			for (final Property group : propertyTree.getProperties()) {
				final MenuTree groupEntry = new MenuTree(group.getText(), group.getId());
				groupEntry.setSelectable(false);
				for (final Property property : group.getProperties()) {
					final MenuTree entry = new MenuTree(property.getText(), property.getId());
					entry.setKey(property.getTag());
					entry.setSelected(propertyTags.contains(property.getTag()));
					groupEntry.addChild(entry);
				}
				if (groupEntry.hasItems()) {
					root.addChild(groupEntry);
				}
			}
		}
		return root;
	}
}
