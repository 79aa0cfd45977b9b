/*
 * Creates a favourites basket named by the entered text. The activity is told about the new basket
 * only when createBasket returns non-null.
 */
package de.mirorix.activities;

import de.mirorix.views.OnLocationSelectedListener;

class FavouriteLookupListener implements OnLocationSelectedListener {

    final FavoritesBasketsActivity activity;

    FavouriteLookupListener(FavoritesBasketsActivity favoritesbasketsactivity)
    {
        activity = favoritesbasketsactivity;
    }

    @Override
    public void onLocationSelected(String s)
    {
        if(activity.getBasketManager().createBasket(s) != null)
            activity.onBasketAdded();
    }
}
