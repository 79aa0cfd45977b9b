/*
 * Pairs a category's loader task with the container it fills, so the panel can cancel the task and
 * empty the container together.
 */
package de.mirorix.detaillist;

import de.mirorix.api.ObjectLoaderTask;
import de.mirorix.objects.DetailListObjectContainer;

/**
 * Task with its object container
 */
class CategoryTaskHolder {

    final CategoryPanelFragment fragment;
    ObjectLoaderTask task;
    DetailListObjectContainer container;

    public CategoryTaskHolder(CategoryPanelFragment fragment, ObjectLoaderTask task, DetailListObjectContainer container) {
        this.fragment = fragment;
        this.task = task;
        this.container = container;
    }
}
