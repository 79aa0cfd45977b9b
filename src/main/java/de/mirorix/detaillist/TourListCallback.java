/*
 * Lets outside code change the contents of a tour list. Collections of TourOrPoi can be added,
 * inserted before an existing item, replaced, swapped or removed. The list can also be told to
 * show categories of a TreeType, clear its selection or refresh.
 */
package de.mirorix.detaillist;

import de.mirorix.objects.Category;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;

import java.util.Collection;
import java.util.List;

public interface TourListCallback {
    void clearSelection();

    void addItems(Collection<TourOrPoi> toursAndPois);

    void replaceItems(Collection<TourOrPoi> oldItems, Collection<TourOrPoi> items);

    void addItemsBefore(Collection<TourOrPoi> items, TourOrPoi oldItem);

    void showCategories(List<Category> categories, TreeType type);

    void refreshItems();

    void removeItems(Collection<TourOrPoi> items);

    void swapItems(Collection<TourOrPoi> oldItems, Collection<TourOrPoi> items);

}
