package de.mirorix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An icon button of the ADAC layouts.
 */
public class ADACIconButton extends ImageButton {

    public ADACIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
