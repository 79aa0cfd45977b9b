package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.navigation.NavigationItem;

class FavouriteRemoveDialogListener implements ActionCallback {

    final FavoritesBasketsActivity activity;
    final NavigationItem item;

    FavouriteRemoveDialogListener(FavoritesBasketsActivity favoritesbasketsactivity, NavigationItem navigationitem)
    {
        activity = favoritesbasketsactivity;
        item = navigationitem;
    }

    @Override
    public boolean onAction(int i, ActionEvent actionevent, Intent intent)
    {
        if(actionevent == ActionEvent.POSITIVE)
            activity.getBasketManager().deleteBasket(item.getUri().replace("menu://favourites/", ""));
        // The list is refreshed for every answer, including a negative one, and the action is
        // always reported as handled.
        activity.refreshBaskets();
        return true;
    }
}
