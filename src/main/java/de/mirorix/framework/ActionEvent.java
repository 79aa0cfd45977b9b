package de.mirorix.framework;

/**
 * What the user did in a dialog. The neutral button counts as NEGATIVE; closing the dialog by its
 * close button, back or a touch outside is CANCEL.
 */
public enum ActionEvent {
	POSITIVE,
	NEGATIVE,
	ITEM_SELECTED,
	CANCEL
}
