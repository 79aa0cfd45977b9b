package de.mirorix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MenuLayoutType;

public class DisplayConfigProvider {

    public static DisplayConfig get(Context context) {
        return new DisplayConfig(context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return get(context).toPixels(dp);
    }

    /**
     * @return the size of a dimension resource in pixels
     */
    public static int toPixels(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * 0 where the system has no status bar.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId != 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The space a menu screen leaves above a background image aligned on top: the height of the
     * toolbar.
     */
    public static int getDefaultPadding(Context context) {
        return toPixels(context, R.dimen.navigation_default_padding);
    }

    /**
     * How much less of the default padding a compact screen leaves.
     */
    public static int getPaddingOffset(Context context) {
        return toPixels(context, R.dimen.navigation_padding_offset);
    }

    public static int getCompactPadding(Context context) {
        return toPixels(context, R.dimen.navigation_compact_padding);
    }

    /**
     * The weight of the space below a menu, beside the menu screen's 100.
     */
    public static float getBottomWeight(Context context) {
        return context.getResources().getInteger(R.integer.navigation_bottom_weight);
    }

    public static float getCompactBottomWeight(Context context) {
        return context.getResources().getInteger(R.integer.navigation_compact_bottom_weight);
    }

    /**
     * The weight of the space above a menu: the header's, as far as the space below leaves room.
     * Vertical icon grids keep their own space above, so the screen leaves none.
     */
    public static float getTopWeight(MenuLayoutType menuLayoutType, float headerWeight, float navigationWeight, Context context) {
        return menuLayoutType.isVerticalIconGrid() ? 0 : Math.min(headerWeight, 100 - navigationWeight);
    }

    /**
     * Sets the bounds of the drawable so that its longer side is the given size in dp.
     */
    public static void scaleDrawable(Context context, Drawable drawable, int sizeDp) {
        int size = dpToPx(context, sizeDp);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            drawable.setBounds(0, 0, size, size);
        } else if (width >= height) {
            drawable.setBounds(0, 0, size, size * height / width);
        } else {
            drawable.setBounds(0, 0, size * width / height, size);
        }
    }
}
