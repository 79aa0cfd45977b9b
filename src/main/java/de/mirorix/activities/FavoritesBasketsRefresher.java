/*
 * Relays refresh requests from a view to FavoritesBasketsActivity, which reloads its baskets on
 * every request.
 */
package de.mirorix.activities;

import de.mirorix.views.OnRefreshRequestListener;

class FavoritesBasketsRefresher implements OnRefreshRequestListener {

    final FavoritesBasketsActivity activity;

    FavoritesBasketsRefresher(FavoritesBasketsActivity favoritesbasketsactivity)
    {
        activity = favoritesbasketsactivity;
    }

    @Override
    public void onRefreshRequested()
    {
        activity.refreshBaskets();
    }
}
