package de.mirorix.framework;

/**
 * Called when the user cancels a message dialog.
 */
public interface DialogCancelListener {
	void onCancel();
}
