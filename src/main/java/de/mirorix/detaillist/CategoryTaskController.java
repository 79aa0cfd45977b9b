package de.mirorix.detaillist;

import de.mirorix.api.ObjectLoaderTask;
import de.mirorix.bundles.ResultSource;
import de.mirorix.bundles.TourQuery;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.DetailListObjectContainer;
import de.mirorix.objects.TreeType;
import de.mirorix.filter.DateRange;
import de.mirorix.util.Logger;

import java.util.HashSet;

/**
 * Executes async tasks to add/remove categories
 */
class CategoryTaskController implements CategoryTaskListener {

    final CategoryPanelFragment panel;

    CategoryTaskController(CategoryPanelFragment panel) {
        this.panel = panel;
    }

    /**
     * User has deselected the category and we should release resources
     * @param categoryItem that needs to get removed
     * @param treeType the tree of the category
     */
    @Override
    public void onCategoryRemoved(CategoryItem categoryItem, TreeType treeType) {
        // Removed from the map first so hasRunningTasks below no longer sees it.
        CategoryTaskHolder removalTask = panel.categoryTasks.remove(categoryItem);
        if (removalTask != null) {
            removalTask.task.cancel(false);
            Logger.debug(this.getClass(), "Calling removeall of the objectContainer");
            removalTask.container.removeAll(new HashSet<>(removalTask.container.getElements()));
        }
        // The activity spinner hides only when no other category is still loading.
        if (!panel.hasRunningTasks()) {
            panel.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * User has added a category and we should load its items
     * @param categoryItem that got selected
     * @param treeType the tree of the category
     */
    @Override
    public void onCategoryAdded(CategoryItem categoryItem, TreeType treeType) {
        // create background task to fetch the requested items
        TourQuery query = new TourQuery();
        query.addIncludedTag(categoryItem.getIdOrChildIds());
        query.withTreeType(treeType);
        query.withSource(ResultSource.CATEGORY);
        // The condition tree is limited to the last two weeks.
        if (treeType == TreeType.CONDITION) {
            query.withCondition(DateRange.TWO_WEEKS);
        }

        // holds the current content
        DetailListObjectContainer container = new DetailListObjectContainer();
        // handles async loading
        ObjectLoaderTask task = new ObjectLoaderTask(panel.getActivity(), panel, container, query);
        // Registered before start so onTaskPostExecute can find the holder by its task.
        panel.categoryTasks.put(categoryItem, new CategoryTaskHolder(panel, task, container));

        task.start();
    }
}
