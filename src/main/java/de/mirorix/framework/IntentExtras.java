package de.mirorix.framework;

import android.content.Intent;

import de.mirorix.bundles.MenuTree;

/**
 * Extras of the answer intent that a dialog passes to its ActionCallback.
 */
public final class IntentExtras {
	private static final String SELECTED_INDEX = "dialog_selected_index";
	private static final String SELECTED_MENU_TREE = "dialog_selected_menu_tree";
	private static final String DONT_ASK_AGAIN = "dialog_dont_ask_again";

	private IntentExtras() {
	}

	/**
	 * @return position of the chosen list entry, -1 if none was chosen
	 */
	public static int getSelectedIndex(Intent data) {
		return data != null ? data.getIntExtra(SELECTED_INDEX, -1) : -1;
	}

	public static void putSelectedIndex(Intent data, int index) {
		data.putExtra(SELECTED_INDEX, index);
	}

	/**
	 * @return the chosen entry of a dialog whose entries are menu trees, or null
	 */
	public static MenuTree getSelectedMenuTree(Intent data) {
		return data != null ? (MenuTree) data.getParcelableExtra(SELECTED_MENU_TREE) : null;
	}

	public static void putSelectedMenuTree(Intent data, MenuTree menuTree) {
		data.putExtra(SELECTED_MENU_TREE, menuTree);
	}

	/**
	 * @return whether the dialog's "don't show again" checkbox was ticked
	 */
	public static boolean isDontAskAgainChecked(Intent data) {
		return data != null && data.getBooleanExtra(DONT_ASK_AGAIN, false);
	}

	public static void putDontAskAgainChecked(Intent data, boolean checked) {
		data.putExtra(DONT_ASK_AGAIN, checked);
	}
}
