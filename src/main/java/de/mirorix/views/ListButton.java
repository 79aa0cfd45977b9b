package de.mirorix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-width row that acts as a button: an optional image on the left, a text, and a check
 * box on the right that appears once the row is used as a checkable option.
 */
public class ListButton extends LinearLayout implements Checkable {

    /**
     * Hears that the button was checked or unchecked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ListButton button, boolean checked);
    }

    private final ImageView leftImage;
    private final TextView textView;
    private final CheckBox checkBox;
    private ListButtonMode mode = ListButtonMode.Multiple;
    private OnCheckedChangeListener onCheckedChangeListener;

    public ListButton(Context context) {
        this(context, null);
    }

    public ListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        leftImage.setPadding(0, 0, padding, 0);
        addView(leftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        if (attrs != null) {
            // the label the layout gives
            TypedArray text = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
            textView.setText(text.getText(0));
            text.recycle();
        }
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        checkBox = new CheckBox(context);
        // the row handles clicks, the box only shows the state
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setVisibility(GONE);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // the text may come from the layout
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        textView.setText(attributes.getText(0));
        attributes.recycle();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setLeftImage(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
        leftImage.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    /**
     * In Single mode a tap only checks the button; in Multiple mode, the default, it also
     * unchecks it.
     */
    public void setMode(ListButtonMode mode) {
        this.mode = mode;
        checkBox.setVisibility(VISIBLE);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setVisibility(VISIBLE);
        boolean changed = checkBox.isChecked() != checked;
        checkBox.setChecked(checked);
        if (changed && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean performClick() {
        if (checkBox.getVisibility() == View.VISIBLE) {
            if (mode == ListButtonMode.Single) {
                setChecked(true);
            } else {
                toggle();
            }
        }
        return super.performClick();
    }
}
