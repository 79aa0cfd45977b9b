/*
 * Builds the splash-screen and navigation layout objects from resources and from the LayoutFactory
 * that AppSettings returns. Each layout is created on its first request, and the same instance is
 * returned afterwards. Both submenu layouts share the submenu background, alignment flag, header
 * and top margin, while the secondary one forces a list style. The info-button and unrestricted
 * flags are also read once and cached, and the button only counts as enabled when the app is not
 * restricted.
 */
package de.mirorix.application;

import de.mirorix.alpregio.Saarland.R;

public class LayoutProvider extends ResourceAccess {

	private ScreenLayout screenLayout;
	private NavigationLayout mainNavigationLayout;
	private NavigationLayout submenuNavigationLayout;
	private NavigationLayout secondarySubmenuNavigationLayout;
	private Boolean useBlackInfoButton = null;
	private Boolean notRestricted = null;
	/**
	 * Fetched once when the instance is constructed, so a factory that AppSettings returns later
	 * is not seen here.
	 */
	private LayoutFactory platformProvider = AppSettings.getLayoutFactory();

	public ScreenLayout getScreenLayout() {
		if (screenLayout == null) {
			// Both flags fall back to false through getBoolean when their resources are missing.
			screenLayout = new ScreenLayout(platformProvider.getSplashBackground(),
					getBoolean(R.bool.splash_align_background_image_on_top),
					getBoolean(R.bool.splash_show_outdooractive_footer));
		}
		return screenLayout;
	}

	public NavigationLayout getMainNavigationLayout() {
		if (mainNavigationLayout == null) {
			// Float.parseFloat throws NullPointerException when getString returns null for a
			// missing resource. It throws NumberFormatException for non-numeric text. The main
			// menu is the only layout built with the trailing true argument.
			mainNavigationLayout = new NavigationLayout(platformProvider.getMainMenuBackground(),
					getBoolean(R.bool.align_background_image_on_top),
					getBoolean(R.bool.show_outdooractive_footer),
					MenuLayoutType.getMenuLayoutType(),
					Float.parseFloat(getString(R.string.mainlist_margin_top_percent)),
					Float.parseFloat(getString(R.string.mainlist_margin_bottom_percent)),
					platformProvider.getMainMenuHeader(),
					true);
		}
		return mainNavigationLayout;
	}

	public NavigationLayout getSubmenuNavigationLayout() {
		if (submenuNavigationLayout == null) {
			// Unlike the main menu, the submenu always passes false for the footer flag and uses
			// the constructor without the trailing argument.
			submenuNavigationLayout = new NavigationLayout(platformProvider.getSubmenuBackground(),
					getBoolean(R.bool.submenu_align_background_image_on_top),
					false,
					MenuLayoutType.getSubmenuLayoutType(),
					Float.parseFloat(getString(R.string.submenulist_margin_top_percent)),
					Float.parseFloat(getString(R.string.submenulist_margin_bottom_percent)),
					platformProvider.getSubmenuHeader());
		}
		return submenuNavigationLayout;
	}

	public NavigationLayout getSecondarySubmenuNavigationLayout() {
		if (secondarySubmenuNavigationLayout == null) {
			// Keeps the submenu type when it is LIST or LISTWITHICONS and uses LIST otherwise. A
			// non-list submenu type also sets the bottom margin to 0 without parsing its string.
			// Example: a submenu type of ICONGRID gives LIST with a bottom margin of 0.
			secondarySubmenuNavigationLayout = new NavigationLayout(platformProvider.getSubmenuBackground(),
					getBoolean(R.bool.submenu_align_background_image_on_top),
					false,
					MenuLayoutType.getSubmenuLayoutType().isList() ? MenuLayoutType.getSubmenuLayoutType() : MenuLayoutType.LIST,
					Float.parseFloat(getString(R.string.submenulist_margin_top_percent)),
					MenuLayoutType.getSubmenuLayoutType().isList() ? Float.parseFloat(getString(R.string.submenulist_margin_bottom_percent)) : 0,
					platformProvider.getSubmenuHeader());
		}
		return secondarySubmenuNavigationLayout;
	}

	public boolean isBlackInfoButtonEnabled() {
		if (useBlackInfoButton == null) { useBlackInfoButton = getBoolean(R.bool.use_black_info_button); }
		// isNotRestricted is evaluated first, but the black-button resource has already been read
		// and cached above, whatever the restriction state.
		return isNotRestricted() && useBlackInfoButton;
	}

	public boolean isNotRestricted() {
		// Cached on the first call, so a later change in AppSettings.isRestricted is not seen.
		if (notRestricted == null) { notRestricted = !AppSettings.isRestricted(); }
		return notRestricted;
	}
}
