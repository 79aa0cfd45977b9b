/*
 * Collects the settings of a one-field text dialog through chained setters and builds the dialog
 * only when show is called. show lays out an optional message and a single-line input in padded
 * vertical content, then wires an AlertDialog. Its confirm button hands the typed text to the
 * OnLocationSelectedListener, the Abbrechen button cancels, and an optional Loeschen button goes
 * to the delete listener. Settings left unset (0 resource ids, the -1 size unit, null listeners)
 * leave the matching part out of the dialog.
 */
package de.mirorix.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;

/**
 * Builds and shows a dialog that asks for one line of text. The confirmed text goes to the
 * listener; cancelling passes nothing.
 */
public class DialogBuilder {
    private final Context context;
    private final OnLocationSelectedListener listener;
    /**
     * Resource ids of 0 mean not set; show checks each one before using it.
     */
    private int titleResId;
    /**
     * message and messageResId exclude each other: each setMessage overload clears the other, so
     * the last call wins.
     */
    private CharSequence message;
    private int messageResId;
    private int hintResId;
    private int positiveResId = R.string.ok;
    /**
     * -1 means no size was set; TypedValue units are zero or above, so show tests for >= 0.
     */
    private int textSizeUnit = -1;
    private float textSize;
    private DialogInterface.OnClickListener deleteListener;
    private DialogInterface.OnCancelListener cancelListener;

    private DialogBuilder(Context context, OnLocationSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static DialogBuilder create(Context context, OnLocationSelectedListener listener) {
        return new DialogBuilder(context, listener);
    }

    public DialogBuilder setTitle(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public DialogBuilder setMessage(int messageResId) {
        this.messageResId = messageResId;
        this.message = null;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        this.messageResId = 0;
        return this;
    }

    public DialogBuilder setHint(int hintResId) {
        this.hintResId = hintResId;
        return this;
    }

    /**
     * Text of the confirm button, "OK" if not set.
     */
    public DialogBuilder setPositiveButton(int textResId) {
        this.positiveResId = textResId;
        return this;
    }

    /**
     * Size of the message text, e.g. (TypedValue.COMPLEX_UNIT_SP, 15).
     */
    public DialogBuilder setTextSize(int unit, float size) {
        this.textSizeUnit = unit;
        this.textSize = size;
        return this;
    }

    /**
     * Adds a delete button that calls this listener instead of confirming a text.
     */
    public DialogBuilder setOnDeleteListener(DialogInterface.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public void show() {
        // 20 dp in pixels, e.g. 40 px at a density of 2; the sides get all of it, the top half of
        // it and the bottom none.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);

        if (message != null || messageResId != 0) {
            TextView messageView = new TextView(context);
            // The text takes precedence over the resource id, though the setters already keep only
            // one of them.
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setText(messageResId);
            }
            if (textSizeUnit >= 0) {
                messageView.setTextSize(textSizeUnit, textSize);
            }
            content.addView(messageView);
        }

        final EditText input = new EditText(context);
        input.setSingleLine(true);
        // Capitalizes the first letter of each sentence the user types.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        if (hintResId != 0) {
            input.setHint(hintResId);
        }
        content.addView(input);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content)
                .setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the text as typed, which may be empty; it is neither trimmed nor
                        // checked.
                        listener.onLocationSelected(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.Abbrechen, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel rather than dismiss, so the cancel listener set below runs for
                        // this button as well as for the back key.
                        dialog.cancel();
                    }
                });
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        if (deleteListener != null) {
            // The delete listener gets the neutral button's click directly, so no text is passed
            // for it.
            builder.setNeutralButton(R.string.Loeschen, deleteListener);
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        // Each call builds a new dialog, so the builder can be shown again with the same settings.
        builder.show();
    }
}
