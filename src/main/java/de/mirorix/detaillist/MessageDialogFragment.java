package de.mirorix.detaillist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import de.mirorix.framework.DialogCancelListener;
import de.mirorix.framework.MessageDialogBuilder;

/**
 * Dialog to display a single message to the user.
 */
public class MessageDialogFragment extends DialogFragment {


    private DialogCancelListener listener;


    /**
     * Create a new dialog showing the given message.
     * @param message the message resource
     * @param cancelable whether the dialog can be canceled
     */
    public static MessageDialogFragment newInstance(int message, boolean cancelable) {
        // Message and cancelable flag go into the arguments, so they survive recreation of the
        // dialog.
        MessageDialogFragment fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putInt("message", message);
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The listener lives only in this field and not in the arguments, so a recreated dialog has
     * none until it is set again.
     */
    public MessageDialogFragment setListener(DialogCancelListener listener) {
        this.listener = listener;
        return this;
    }

    /**{@inheritDoc}**/
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MessageDialogBuilder builder = new MessageDialogBuilder(getActivity(), getArguments().getInt("message"));
        // The built dialog itself is never cancelable. Whether the user can cancel is controlled
        // only through the DialogFragment, using the "cancelable" argument.
        builder.setCancelable(false);
        setCancelable(getArguments().getBoolean("cancelable"));
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // call the listener
        if (listener != null) {
            // Called only when the dialog is cancelled, not when it is dismissed in any other way.
            listener.onCancel();
        }
    }

}
