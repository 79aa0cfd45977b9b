package de.mirorix.views;

import de.mirorix.navigation.NavigationItem;

/**
 * Hears which entry of an ADACSelectionView's menu was chosen.
 */
public interface ItemSelectionListener {

    void onItemSelected(int index, NavigationItem item);
}
