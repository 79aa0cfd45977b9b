package de.mirorix.framework;

/**
 * What the user did in a dialog. The neutral button and cancelling both count as NEGATIVE.
 */
public enum ActionEvent {
	POSITIVE,
	NEGATIVE,
	ITEM_SELECTED
}
