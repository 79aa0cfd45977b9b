package de.mirorix.framework;

import android.content.Intent;

/**
 * Receives the answer to a dialog that was shown with a request code.
 */
public interface ActionCallback {
	/**
	 * @param data extras of the answer (selected index, selected entry, checkbox state), may be
	 *            null
	 * @return true if the answer was handled
	 */
	boolean onAction(int requestCode, ActionEvent event, Intent data);
}
