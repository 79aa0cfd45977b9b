/*
 * Applies a menu tree to the loaded object once a result arrives.
 */
package de.mirorix.activities;

import de.mirorix.bundles.MenuTree;
import de.mirorix.framework.ResultCallback;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.util.MenuHelper;

class DetailsMenuTreeCallback implements ResultCallback<DetailedTourOrPoi> {
    final DetailsTabActivity activity;
    final MenuTree menuTree;

    DetailsMenuTreeCallback(DetailsTabActivity activity, MenuTree menuTree) {
        this.activity=activity;
        this.menuTree=menuTree;
    }

    @Override
    public void onResult(DetailedTourOrPoi detailData) {
        // Skipped once the activity is no longer active.
        if (this.activity.isActive()) {
            MenuHelper.applyMenuTree(this.activity, detailData, this.menuTree);
        }
    }

    /**
     * An empty result leaves the menu untouched.
     */
    @Override
    public void onEmptyResult() {
    }
}
