package de.mirorix.navigation;

/**
 * Receives the entry the user tapped in a menu.
 */
public interface NavigationItemListener {

    void openNavigationItem(NavigationItem item);
}
