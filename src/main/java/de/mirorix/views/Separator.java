/*
 * Styles a TextView as a bold heading in capitals; its text and all other settings come from the
 * layout attributes.
 */
package de.mirorix.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The heading of a group of rows.
 */
public class Separator extends TextView {

    public Separator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
        setAllCaps(true);
    }
}
