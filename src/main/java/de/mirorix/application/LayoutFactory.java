package de.mirorix.application;

import de.mirorix.alpregio.Saarland.R;

/**
 * The images of this app's splash and menu screens.
 */
class LayoutFactory {

	int getSplashBackground() {
		return R.drawable.splash_background;
	}

	int getMainMenuBackground() {
		return R.drawable.main_menu_background;
	}

	int getMainMenuHeader() {
		return R.drawable.main_menu_header;
	}

	int getSubmenuBackground() {
		return R.drawable.submenu_background;
	}

	/**
	 * Submenus have no header.
	 */
	int getSubmenuHeader() {
		return 0;
	}
}
