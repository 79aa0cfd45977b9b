/*
 * Dialog fragment with one single-line text field preset from its "path" argument. Pressing OK
 * passes the trimmed text to the listener, which must be set on the instance after creation.
 */
package de.mirorix.saveoffline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.EditText;

import de.mirorix.alpregio.Saarland.R;

/**
 * Asks for the directory of the offline data; the entered path goes to the listener.
 */
public class OfflineOptionsDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    private DirectoryChangeListener listener;
    private EditText pathInput;

    /**
     * With the path preset in the input.
     */
    public static OfflineOptionsDialog newInstance(String path) {
        OfflineOptionsDialog dialog = new OfflineOptionsDialog();
        // The path goes into the arguments so that it is restored when the fragment is recreated.
        Bundle args = new Bundle();
        args.putString("path", path);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(DirectoryChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built anew with each dialog and read in onClick.
        pathInput = new EditText(getActivity());
        pathInput.setSingleLine(true);
        if (getArguments() != null) {
            pathInput.setText(getArguments().getString("path"));
        }
        // Only OK calls onClick; Cancel just closes the dialog.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.Verzeichnis_waehlen).setView(pathInput)
                .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.Abbrechen, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Blank input, spaces included, is ignored.
        String path = pathInput.getText().toString().trim();
        // the listener is lost when the dialog is recreated
        if (listener != null && path.length() > 0) {
            listener.onDirectoryChanged(path);
        }
    }
}
