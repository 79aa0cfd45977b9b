/*
 * Follows the reload started by SwipeRefreshListener and reacts only when the whole update
 * finishes, by re-enabling swipe refresh and hiding its indicator. The start event, per-category
 * results and per-category failures are ignored, so the list itself is not changed here.
 */
package de.mirorix.detaillist;

import de.mirorix.api.CategoryUpdateListener;
import de.mirorix.objects.TourOrPoi;

import java.util.Set;

class SyncCallback implements CategoryUpdateListener {
    final SwipeRefreshListener refreshListener;

    SyncCallback(SwipeRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onUpdateFinished(String[] categoryIds) {
        refreshListener.fragment.swipeRefresh.setEnabled(true);
        refreshListener.fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCategoryUpdated(String categoryId, Set<TourOrPoi> items) {
    }

    @Override
    public void onCategoryUnchanged(String categoryId) {
    }

    @Override
    public void onCategoryUpdateFailed(String categoryId) {
    }

    @Override
    public void onUpdateStarted(String[] categoryIds) {
    }
}
