package de.mirorix.views;

/**
 * How a checkable ListButton behaves.
 */
public enum ListButtonMode {
    /**
     * One of a ListButtonGroup: a tap checks it, and only the group unchecks it.
     */
    Single,
    /**
     * On its own: a tap checks or unchecks it.
     */
    Multiple
}
