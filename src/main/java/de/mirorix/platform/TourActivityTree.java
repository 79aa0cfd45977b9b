package de.mirorix.platform;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.bundles.MenuTree;
import de.mirorix.bundles.Tour;

import java.util.ArrayList;

/**
 * The tour activities the user can choose from, in groups.
 */
public class TourActivityTree implements Parcelable {

	public static final Parcelable.Creator<TourActivityTree> CREATOR = new TourActivityTreeCreator();

	private final ArrayList<TourActivityCategory> categories;

	public TourActivityTree() {
		categories = new ArrayList<TourActivityCategory>();
	}

	TourActivityTree(final Parcel parcel) {
		categories = parcel.createTypedArrayList(TourActivityCategory.CREATOR);
	}

	public void add(final TourActivityCategory category) {
		categories.add(category);
	}

	/**
	 * The number of groups.
	 */
	public int size() {
		return categories.size();
	}

	/**
	 * The number of activities in all groups.
	 */
	public int getActivityCount() {
		int count = 0;
		for (final TourActivityCategory category : categories) {
			count += category.getActivities().size();
		}
		return count;
	}

	/**
	 * The activity a new tour starts with: the first one; null in an empty tree.
	 */
	public TourActivity getDefaultActivity() {
		for (final TourActivityCategory category : categories) {
			if (!category.getActivities().isEmpty()) {
				return category.getActivities().get(0);
			}
		}
		return null;
	}

	/**
	 * Null when no activity has the id.
	 */
	public TourActivity findById(final String id) {
		for (final TourActivityCategory category : categories) {
			for (final TourActivity activity : category.getActivities()) {
				if (activity.getId().equals(id)) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * A menu with a group entry per category and an entry per activity below it, keyed by the
	 * activity id; the activity of the tour is selected.
	 */
	public MenuTree toMenuTree(final Tour tour) {
		final MenuTree root = new MenuTree(null, -1);
		root.setSelectable(false);
		int id = 0;
		for (final TourActivityCategory category : categories) {
			final MenuTree group = new MenuTree(category.getTitle(), id++);
			group.setSelectable(false);
			for (final TourActivity activity : category.getActivities()) {
				final MenuTree entry = new MenuTree(activity.getName(), id++);
				entry.setKey(activity.getId());
				entry.setActivityId(activity.getId());
				entry.setIconName(activity.getIconName());
				entry.setSelected(tour != null && activity.getId().equals(tour.getActivityId()));
				group.addChild(entry);
			}
			root.addChild(group);
		}
		return root;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeTypedList(categories);
	}
}
