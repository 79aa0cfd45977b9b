/*
 * Builds two password fields in code, stacked vertically, each spanning the full width and added
 * in the constructor. The getters and setters read and write one field each as plain strings, and
 * nothing here compares the two, so checking that they match is up to the caller.
 */
package de.mirorix.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.mirorix.alpregio.Saarland.R;

/**
 * A new password and its repetition, one field below the other.
 */
public class PasswordView extends LinearLayout {
    private final EditText passwordEdit;
    private final EditText passwordRepeatedEdit;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // The order of these two calls fixes the order on screen, because createField appends each
        // field after the views already added; swapping them would put the repetition on top.
        passwordEdit = createField(context, R.string.Passwort);
        passwordRepeatedEdit = createField(context, R.string.Passwort_wiederholen);
    }

    private EditText createField(Context context, int hintResId) {
        EditText edit = new EditText(context);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setHint(hintResId);
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return edit;
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public void setPassword(String password) {
        passwordEdit.setText(password);
    }

    public String getPasswordRepeated() {
        return passwordRepeatedEdit.getText().toString();
    }

    public void setPasswordRepeated(String password) {
        passwordRepeatedEdit.setText(password);
    }
}
