/*
 * Builds a horizontal row in code with two parts: a column that takes the spare width and holds
 * the title and a subtitle, and a value at the right edge. The title is read once from the
 * layout's android:text. The subtitle and value are set later through their setters, and the
 * subtitle stays hidden until it gets text.
 */
package de.mirorix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-width row with a title (the layout's android:text), a smaller text below it, and a value
 * on the right.
 */
public class SelectionButton extends LinearLayout {

    private final TextView subText;
    private final TextView valueText;

    public SelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to device pixels so the padding scales with screen density; at a density
        // of 2, for example, it becomes 24 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        // Reads android:text from the layout attributes. The TypedArray is recycled right after
        // its one read and must not be used afterwards.
        TypedArray text = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        title.setText(text.getText(0));
        text.recycle();
        texts.addView(title);
        subText = new TextView(context);
        subText.setVisibility(GONE);
        texts.addView(subText);
        // A width of 0 with weight 1 lets the text column take all the width the value view leaves
        // over.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        valueText = new TextView(context);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSubText(String text) {
        subText.setText(text);
        // Null or empty text sets GONE rather than INVISIBLE, so the empty line takes no room
        // below the title.
        subText.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }

    public void setValueText(String text) {
        valueText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
