/*
 * Lists the menu layout styles, each tied to the integer held by the menu_layout_type and
 * submenu_layout_type resources, and offers style tests used when building layouts. The resolved
 * main and submenu types are cached in static fields for the life of the process. A value that
 * matches no constant, or a missing resource, resolves to LIST.
 */
package de.mirorix.application;

import android.content.res.Resources;

import de.mirorix.alpregio.Saarland.R;

public enum MenuLayoutType {

	LIST(0),
	LISTWITHICONS(1),
	ICONGRID(2),
	ICONGRIDTRANSPARENT(3),
	ICONGRIDADAC(4),
	/**
	 * The submenu resolves ICONGRIDADAC (4) to this constant, and a resource value of -4 also
	 * matches it directly.
	 */
	ICONLISTADAC(-4),
	ICONGRIDVERTICAL(5),
	ICONGRIDVERTICALTRANSPARENT(6);

	private int value;

	private static MenuLayoutType menuLayoutCache = null;
	private static MenuLayoutType submenuLayoutCache = null;

	private MenuLayoutType(int value) {
		this.value = value;
	}

	public int getValue() { return value; }

	public boolean isList() { return this == LIST || this == LISTWITHICONS; }

	public boolean isTransparentIconGrid() { return this == ICONGRIDTRANSPARENT || this == ICONGRIDVERTICALTRANSPARENT; }

	public boolean isVerticalIconGrid() { return this == ICONGRIDVERTICAL || this == ICONGRIDVERTICALTRANSPARENT; }

	/**
	 * Also true for LISTWITHICONS, so isNotList is not the negation of isList.
	 */
	public boolean isNotList() {
		return this != LIST;
	}

	public boolean isNotIconGrid() {
		// Only ICONGRID and ICONGRIDTRANSPARENT return false here; the vertical grids and both
		// 4-valued styles return true.
		return !(this == ICONGRID || this == ICONGRIDTRANSPARENT);
	}

	public static MenuLayoutType getMenuLayoutType() {
		if (menuLayoutCache == null) { menuLayoutCache = loadLayout(R.integer.menu_layout_type); }
		return menuLayoutCache;
	}

	public static MenuLayoutType getSubmenuLayoutType() {
		if (submenuLayoutCache == null) {
			submenuLayoutCache = loadLayout(R.integer.submenu_layout_type);
			// Example: a submenu resource holding 4 yields ICONLISTADAC, while the main menu keeps
			// ICONGRIDADAC for the same value.
			if (submenuLayoutCache == ICONGRIDADAC) { submenuLayoutCache = MenuLayoutType.ICONLISTADAC; }
		}
		return submenuLayoutCache;
	}

	private static MenuLayoutType loadLayout(int resId) {
		MenuLayoutType layoutType;
		// A missing resource is caught here and gives LIST, so the static getters never see that
		// exception.
		try { layoutType = findLayoutByValue(MyApplication.getInteger(resId)); }
		catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
			layoutType = MenuLayoutType.LIST;
		}
		return layoutType;
	}

	private static MenuLayoutType findLayoutByValue(int value) {
		// Scans in declaration order. The values are distinct, so at most one constant matches.
		for (MenuLayoutType menuLayoutValue : MenuLayoutType.values()) {
			if (menuLayoutValue.getValue() == value) {
				return menuLayoutValue;
			}
		}
		return LIST;
	}
}
