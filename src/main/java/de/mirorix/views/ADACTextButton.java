package de.mirorix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A text button of the ADAC layouts.
 */
public class ADACTextButton extends Button {

    public ADACTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
