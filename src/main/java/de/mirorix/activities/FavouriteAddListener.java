/*
 * Renames a favourites basket to the entered text and then refreshes the basket list.
 */
package de.mirorix.activities;

import de.mirorix.navigation.NavigationItem;
import de.mirorix.views.OnLocationSelectedListener;

class FavouriteAddListener implements OnLocationSelectedListener {

    final FavoritesBasketsActivity activity;
    final NavigationItem item;

    FavouriteAddListener(FavoritesBasketsActivity favoritesbasketsactivity, NavigationItem navigationitem)
    {
        activity = favoritesbasketsactivity;
        item = navigationitem;
    }

    @Override
    public void onLocationSelected(String s)
    {
        activity.getBasketManager().renameBasket(item.getUri().replace("menu://favourites/", ""), s);
        activity.refreshBaskets();
    }
}
