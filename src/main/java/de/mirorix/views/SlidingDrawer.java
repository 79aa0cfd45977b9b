package de.mirorix.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drawer of the map's panels; a handle to pull out the panel's content.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
