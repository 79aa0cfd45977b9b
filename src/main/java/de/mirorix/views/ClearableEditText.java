/*
 * Wraps a single-line EditText and a clear button in one horizontal row, and turns the field's
 * events into the three ClearableEditTextListener calls. Every text change, including setText and
 * clear, shows or hides the button and reports onSearchTextChanged. The search action or an Enter
 * key-down submits the text. Losing focus reports a dismissal only if nothing was submitted since
 * the last text change, and the submitted flag that afterTextChanged, onEditorAction and
 * onFocusChange share carries that state.
 */
package de.mirorix.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line search field with a button that clears it. The button shows only while there is
 * text.
 */
public class ClearableEditText extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, View.OnClickListener {

    private final EditText editText;
    private final ImageButton clearButton;
    private ClearableEditTextListener listener;
    /**
     * Last submitted text, handed back as the previous value on the next submit; it is null until
     * the first submit.
     */
    private String submittedValue;
    /**
     * True from a submit until the next text change; it keeps onFocusChange from reporting a
     * dismissal of text that was just submitted.
     */
    private boolean submitted;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        // Width 0 with weight 1 lets the field take all the width the clear button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackground(null);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(this);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(ClearableEditTextListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void clear() {
        editText.setText("");
    }

    @Override
    public void onClick(View v) {
        clear();
        // Clearing already fires afterTextChanged, which hides the button and notifies the
        // listener; focus is requested so the user can type again at once.
        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit, even one right after a submit, makes the text count as unsubmitted again.
        submitted = false;
        clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        if (listener != null) {
            listener.onSearchTextChanged();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An Enter key can arrive as a key event rather than as the search action; only its
        // ACTION_DOWN counts, so a press and its release submit once.
        boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enterPressed) {
            String previous = submittedValue;
            submittedValue = getText();
            submitted = true;
            if (listener != null) {
                listener.onSearchSubmitted(editText.getWindowToken(), previous, submittedValue);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus loss right after a submit sends nothing; after further typing it sends the current
        // text, which may be empty.
        if (!hasFocus && !submitted && listener != null) {
            listener.onSearchDismissed(editText.getWindowToken(), getText());
        }
    }
}
