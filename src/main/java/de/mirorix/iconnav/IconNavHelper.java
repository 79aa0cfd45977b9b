package de.mirorix.iconnav;

import android.content.Context;

import de.mirorix.util.DisplayConfigProvider;

public class IconNavHelper
{
	/**
	 * The height of the bar below the menus: its share of the screen height, by the bottom weight
	 * beside the menu screen's 100.
	 */
	public static int getBottomBarHeight(Context context)
	{
		float bottomWeight = DisplayConfigProvider.getBottomWeight(context);
		return Math.round(DisplayConfigProvider.get(context).getHeight() * bottomWeight / (100 + bottomWeight));
	}
}
