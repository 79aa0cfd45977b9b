/*
 * Collects the parameters of a tour list request in one mutable object. Each with method stores
 * its argument as given, without copying, and returns the same instance, so calls can be chained.
 * The has methods tell whether a usable value was supplied, and the getters return the stored
 * values. The two tag lists can be replaced whole or grown from comma-separated strings, and the
 * condition date range only takes effect when the tree type is CONDITION.
 */
package de.mirorix.bundles;

import android.location.Location;
import android.os.Parcelable;

import de.mirorix.filter.DateRange;
import de.mirorix.objects.TreeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chainable data bundle describing where a list of tours comes from
 */
public class TourQuery {

    /**
     * Which kind of list is requested; null until withSource is called.
     */
    private ResultSource source;
    private String[] categories;
    private Location location;
    private String[] favoriteIds;
    private String[] objectIds;
    private String[] regions;
    private String[] sourceIds;
    private String searchQuery;
    private String tag;
    private TreeType treeType;
    private String reference;
    private String title;
    private DateRange conditionFilter;
    /**
     * Both tag lists start empty, so addIncludedTag and addExcludedTag can append without an
     * earlier with call.
     */
    private List<String> includedTags = new ArrayList<String>();
    private List<String> excludedTags = new ArrayList<String>();
    private String sortOrder;

    public TourQuery withSource(ResultSource p_source) {
        this.source = p_source;
        return this;
    }

    public ResultSource getSource() {
        return source;
    }

    public TourQuery withCategories(String[] p_categories) {
        this.categories = p_categories;
        return this;
    }

    public boolean hasCategories() {
        return (categories != null && categories.length > 0);
    }

    public String[] getCategories() {
        return categories;
    }

    /**
     * Accepts any Parcelable but casts it to Location, so any other type throws
     * ClassCastException; null leaves a previously set location in place, while the other with
     * methods overwrite with null.
     */
    public TourQuery withLocation(Parcelable p_location) {
        if (p_location != null) {
            this.location = (Location) p_location;
        }
        return this;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public Location getLocation() {
        return location;
    }

    public TourQuery withFavoriteIds(String[] p_favoriteIds) {
        // The array is stored as given, so changes the caller makes to it later show in this
        // query.
        this.favoriteIds = p_favoriteIds;
        return this;
    }

    public boolean hasFavoriteIds() {
        return favoriteIds != null && favoriteIds.length > 0;
    }

    public String[] getFavoriteIds() {
        return favoriteIds;
    }

    public TourQuery withObjectIds(String[] p_objectIds) {
        this.objectIds = p_objectIds;
        return this;
    }

    public boolean hasObjectIds() {
        return objectIds != null && objectIds.length > 0;
    }

    public String[] getObjectIds() {
        return objectIds;
    }

    public TourQuery withRegions(String[] p_regions) {
        this.regions = p_regions;
        return this;
    }

    public String[] getRegions() {
        return regions;
    }

    /**
     * The community sources whose content is listed, e.g. own tours or conditions.
     */
    public TourQuery withSourceIds(String[] p_sourceIds) {
        this.sourceIds = p_sourceIds;
        return this;
    }

    public String[] getSourceIds() {
        return sourceIds;
    }

    public TourQuery withSearchQuery(String p_searchQuery) {
        this.searchQuery = p_searchQuery;
        return this;
    }

    /**
     * Null and empty strings both count as no query, but a string of spaces counts as one.
     */
    public boolean hasSearchQuery() {
        return searchQuery != null && searchQuery.length() > 0;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public TourQuery withTag(String p_tag) {
        this.tag = p_tag;
        return this;
    }

    public boolean hasTag() {
        return tag != null && tag.length() > 0;
    }

    public String getTag() {
        return tag;
    }

    public TourQuery withTreeType(TreeType p_treeType) {
        this.treeType = p_treeType;
        return this;
    }

    public TreeType getTreeType() {
        return treeType;
    }

    public TourQuery withReference(String p_reference) {
        this.reference = p_reference;
        return this;
    }

    /**
     * Only null counts as missing here, so an empty reference or title still counts as present,
     * unlike an empty tag in hasTag.
     */
    public boolean hasReference() {
        return reference != null;
    }

    public String getReference() {
        return reference;
    }

    public TourQuery withTitle(String p_title) {
        this.title = p_title;
        return this;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public String getTitle() {
        return title;
    }

    public TourQuery withCondition(DateRange p_condition) {
        this.conditionFilter = p_condition;
        return this;
    }

    /**
     * A condition filter counts only for the CONDITION tree type; for any other type it is ignored
     * even when one has been set.
     */
    public boolean hasCondition() {
        return getTreeType() == TreeType.CONDITION && conditionFilter != null;
    }

    public DateRange getCondition() {
        // Returns null whenever hasCondition is false, so a filter stored earlier reappears once
        // the tree type becomes CONDITION.
        return (hasCondition() ? conditionFilter : null);
    }

    /**
     * Appends each comma-separated part to the current list: "a,b" adds a and b, while blank or
     * null input adds nothing.
     */
    public TourQuery addIncludedTag(String p_tagCsvString) {

        addSplitValues(p_tagCsvString, includedTags);
        return this;
    }

    public TourQuery withIncludedTags(List<String> p_includedTags) {
        // Replaces the list object, so later addIncludedTag calls append to the list the caller
        // passed in.
        this.includedTags = p_includedTags;
        return this;
    }

    public boolean hasIncludedTags() {
        return includedTags != null && includedTags.size() > 0;
    }

    public List<String> getIncludedTags() {
        return includedTags;
    }

    public TourQuery addExcludedTag(String p_tagCsvString) {
        addSplitValues(p_tagCsvString, excludedTags);
        return this;
    }

    public TourQuery withExcludedTags(List<String> p_excludedTags) {
        this.excludedTags = p_excludedTags;
        return this;
    }

    public boolean hasExcludedTags() {
        return excludedTags != null && excludedTags.size() > 0;
    }

    public List<String> getExcludedTags() {
        return excludedTags;
    }

    public TourQuery withSortOrder(String p_sortOrder) {
        this.sortOrder = p_sortOrder;
        return this;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * String.split keeps spaces and drops only trailing empty parts: "a, b," adds "a" and " b",
     * while ",a" adds an empty string and "a"; duplicates are kept.
     */
    private static void addSplitValues(String p_tagCsvString, List<String> p_targetList) {
        if (p_tagCsvString != null && !p_tagCsvString.trim().equals("")) {
            String[] splitValues = p_tagCsvString.split(",");
            Collections.addAll(p_targetList, splitValues);
        }
    }
}
