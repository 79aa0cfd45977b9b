/*
 * Builds an AlertDialog around a single-line EditText set up from the arguments, and routes
 * confirm and cancel to the hosting activity. The activity is cast to TitleInputListener on every
 * call. The positive button gets its click handler only in onShow, so confirm() can keep the
 * dialog open when validateTitle rejects the title. Cancelling reaches onTitleCancelled either
 * from the negative button or, for a cancelable dialog, from back or a touch outside through
 * onCancel.
 */
package de.mirorix.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

/**
 * A dialog that asks for a title and hands it to the activity, a TitleInputListener. Arguments:
 * "title_id", "hint_id", "confirm_text" and "cancel_text" (string resources), "edit_text" (the
 * preset text), "show_default_title" (presets the current date and time when there is no text),
 * "ime_options", "text_size" with "text_size_unit", "cancelable", and "reject_message_id" (shown
 * when the listener rejects the title).
 */
public class TitleInputFragment extends AppCompatDialogFragment {

    private EditText input;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Defaults to true when the argument is absent. This setting also decides below whether a
        // negative button is added.
        setCancelable(args.getBoolean("cancelable", true));

        input = new EditText(getActivity());
        input.setSingleLine(true);
        // getInt returns 0 for a missing key, so 0 means no hint was given.
        if (args.getInt("hint_id") != 0) {
            input.setHint(args.getInt("hint_id"));
        }
        if (args.getInt("ime_options") != 0) {
            input.setImeOptions(args.getInt("ime_options"));
        }
        // If "text_size_unit" is missing it reads as 0, which is TypedValue.COMPLEX_UNIT_PX, so
        // the size is then taken as raw pixels.
        if (args.getFloat("text_size") > 0) {
            input.setTextSize(args.getInt("text_size_unit"), args.getFloat("text_size"));
        }
        // The preset text is applied only on first creation. After recreation the EditText
        // restores its own text and selection.
        if (savedInstanceState == null) {
            if (args.getString("edit_text") != null) {
                input.setText(args.getString("edit_text"));
            } else if (args.getBoolean("show_default_title")) {
                // Reached only when "edit_text" is absent; an empty "edit_text" still wins over
                // this default. The default uses the device locale, with a medium date and a short
                // time.
                input.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date()));
            }
            // Selecting all lets the first keystroke replace the preset text.
            input.selectAll();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(input)
                .setPositiveButton(args.getInt("confirm_text"), null);
        if (args.getInt("title_id") != 0) {
            builder.setTitle(args.getInt("title_id"));
        }
        // A non-cancelable dialog gets no cancel button, so the only way out is a title that the
        // listener accepts.
        if (isCancelable()) {
            builder.setNegativeButton(args.getInt("cancel_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getListener().onTitleCancelled();
                }
            });
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // set here, so that a rejected title keeps the dialog open
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirm();
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getListener().onTitleCancelled();
    }

    private void confirm() {
        String title = input.getText().toString().trim();
        // The trimmed title is checked first. On rejection the dialog stays open, and a toast
        // appears only if "reject_message_id" is non-zero.
        if (getListener().validateTitle(title)) {
            dismiss();
            getListener().onTitleEntered(title);
        } else if (getArguments().getInt("reject_message_id") != 0) {
            Toast.makeText(getActivity(), getArguments().getInt("reject_message_id"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity is cast on each call, not stored. A host that is not a TitleInputListener fails
     * with a ClassCastException at the first callback.
     */
    private TitleInputListener getListener() {
        return (TitleInputListener) getActivity();
    }
}
