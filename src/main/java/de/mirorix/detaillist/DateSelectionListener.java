package de.mirorix.detaillist;

/**
 * Implemented by the activity showing the DateSelectionFragment.
 */
public interface DateSelectionListener {

    /**
     * @param label the date as shown to the user, e.g. "Heute"
     * @param timestamp the date in milliseconds
     */
    void onDateSelected(String label, long timestamp);
}
