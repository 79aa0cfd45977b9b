/*
 * Receives the category and region values each time the filter fragment applies or clears them.
 */
package de.mirorix.filter;

public interface FilterListener {
    void onCategoryChanged(String ids, String name);

    void onRegionChanged(String ids, String name, String geocoderResult);
}
