/*
 * Holds an editable description of a tour or POI: three ratings, selected difficulty ids, twelve
 * season flags, property tags and several trimmed text fields. It is filled from a
 * DetailedTourOrPoi, from another instance or from a Parcel, and writeToParcel and the Parcel
 * constructor must keep the same field order. The stored activity data supplies the difficulty and
 * property trees that TourLookup uses to turn the ids and tags into objects and menus, and
 * updateActivity prunes the selection when the activity changes. isModifiedFrom compares two
 * instances field by field, for example an edited copy against its starting values.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.util.StringUtil;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.Difficulties;
import de.mirorix.objects.Difficulty;
import de.mirorix.objects.Property;
import de.mirorix.objects.Season;
import de.mirorix.platform.ActivityData;
import de.mirorix.platform.TourLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * data bundle describing a tour or POI
 * 
 * @see DetailedTourOrPoi
 */
public class TourDescription implements Parcelable {

    /**
     * Supplies the difficulty and property trees against which difficultyIds and propertyTags are
     * resolved; only updateActivity replaces it.
     */
    private ActivityData activityData;

    /**
     * Ratings are 0 when none is set; differsInRatings compares all three together.
     */
    private int condition;
    private int qualityOfExperience;
    private int landscape;
    /**
     * Ids of the selected difficulties; their order matters to isModifiedFrom.
     */
    private ArrayList<Integer> difficultyIds;
    /**
     * One flag per month index 0 to 11; setSeasonMonths writes into this array in place instead of
     * replacing it.
     */
    private boolean[] seasonMonths;
    /**
     * Tags of the selected properties; only tags the activity's property tree knows survive
     * updateActivity.
     */
    private ArrayList<String> propertyTags;
    private String shortText;
    private String longText;
    private String directions;
    private String startingPoint;
    private String destination;
    private String gettingThere;
    private String parking;
    private String publicTransit;
    private boolean publicTransportFriendly;

    /**
     * Starts an empty description for the given activity: ratings 0, no difficulties or tags, all
     * months unchecked, texts null.
     */
    public TourDescription(ActivityData p_activityData) {
        activityData = p_activityData;
        condition = 0;
        qualityOfExperience = 0;
        landscape = 0;
        difficultyIds = new ArrayList<Integer>();
        seasonMonths = new boolean[12];
        propertyTags = new ArrayList<String>();
        shortText = null;
        longText = null;
        directions = null;
        startingPoint = null;
        destination = null;
        gettingThere = null;
        parking = null;
        publicTransit = null;
        publicTransportFriendly = false;
    }

    /**
     * Copies the field values, but the difficulty list, month array and tag list are the same
     * objects as in the source, so in-place changes such as setSeasonMonths or replaceDifficulty
     * on one instance show in the other until a setter or updateActivity assigns a new one.
     */
    public TourDescription(TourDescription p_previousValues) {
        activityData = p_previousValues.activityData;
        condition = p_previousValues.condition;
        qualityOfExperience = p_previousValues.qualityOfExperience;
        landscape = p_previousValues.landscape;
        difficultyIds = p_previousValues.difficultyIds;
        seasonMonths = p_previousValues.seasonMonths;
        propertyTags = p_previousValues.propertyTags;
        shortText = p_previousValues.shortText;
        longText = p_previousValues.longText;
        directions = p_previousValues.directions;
        startingPoint = p_previousValues.startingPoint;
        destination = p_previousValues.destination;
        gettingThere = p_previousValues.gettingThere;
        parking = p_previousValues.parking;
        publicTransit = p_previousValues.publicTransit;
        publicTransportFriendly = p_previousValues.publicTransportFriendly;
    }

    /**
     * Takes ratings, texts and the transit flag straight from the detailed object and reduces its
     * difficulties and properties to plain ids and tags.
     */
    public TourDescription(ActivityData p_activityData, DetailedTourOrPoi p_detailedTourOrPoi) {
        activityData = p_activityData;
        condition = p_detailedTourOrPoi.getCondition();
        qualityOfExperience = p_detailedTourOrPoi.getQualityOfExperience();
        landscape = p_detailedTourOrPoi.getLandscape();
        difficultyIds = new ArrayList<Integer>();
        if (p_detailedTourOrPoi.hasDifficulties()) {
            for (Difficulty difficulty : p_detailedTourOrPoi.getDifficulties()) {
                // Null entries and ids of 0 or less are skipped, so difficulties [null, id 0, id
                // 7] yield the list [7].
                if (difficulty != null && difficulty.getId() > 0) {
                    difficultyIds.add(difficulty.getId());
                }
            }
        }
        // Without a season, all twelve months start unchecked.
        seasonMonths = (p_detailedTourOrPoi.getSeason() != null ? p_detailedTourOrPoi.getSeason().getValues() : new boolean[12]);
        propertyTags = new ArrayList<String>();
        if (p_detailedTourOrPoi.hasProperties()) {
            for (Property property : p_detailedTourOrPoi.getProperties()) {
                // A property without a tag cannot be kept as a tag, so it is dropped along with
                // null entries.
                if (property != null && StringUtil.isNotEmpty(property.getTag())) {
                    propertyTags.add(property.getTag());
                }
            }
        }
        shortText = p_detailedTourOrPoi.getShortText();
        longText = p_detailedTourOrPoi.getLongText();
        directions = p_detailedTourOrPoi.getDirections();
        startingPoint = p_detailedTourOrPoi.getStartingPoint();
        destination = p_detailedTourOrPoi.getDestination();
        gettingThere = p_detailedTourOrPoi.getGettingThere();
        parking = p_detailedTourOrPoi.getParking();
        publicTransit = p_detailedTourOrPoi.getPublicTransit();
        publicTransportFriendly = p_detailedTourOrPoi.isPublicTransportFriendly();
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a change in one method must
     * be mirrored in the other, or every later value is read from the wrong position.
     */
    private TourDescription(Parcel source) {
        activityData = source.readParcelable(ActivityData.class.getClassLoader());
        condition = source.readInt();
        qualityOfExperience = source.readInt();
        landscape = source.readInt();

        difficultyIds = new ArrayList<Integer>();
        // Refills the fresh list with the Integer ids that writeList stored.
        source.readList(difficultyIds, List.class.getClassLoader());

        seasonMonths = new boolean[12];
        // readBooleanArray fills the supplied array, so its length must match the written one; 12
        // matches the month indices 0 to 11 that setSeasonMonths uses.
        source.readBooleanArray(seasonMonths);

        propertyTags = new ArrayList<String>();
        source.readStringList(propertyTags);
        shortText = source.readString();
        longText = source.readString();
        directions = source.readString();
        startingPoint = source.readString();
        destination = source.readString();
        gettingThere = source.readString();
        parking = source.readString();
        publicTransit = source.readString();
        // The flag travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        publicTransportFriendly = (source.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel p_dest, int p_flags) {
        // Written first because the Parcel constructor reads it first; the order of the writes
        // below fixes the parcel layout.
        p_dest.writeParcelable(activityData, 0);
        p_dest.writeInt(condition);
        p_dest.writeInt(qualityOfExperience);
        p_dest.writeInt(landscape);
        p_dest.writeList(difficultyIds);
        p_dest.writeBooleanArray(seasonMonths);
        p_dest.writeStringList(propertyTags);
        p_dest.writeString(shortText);
        p_dest.writeString(longText);
        p_dest.writeString(directions);
        p_dest.writeString(startingPoint);
        p_dest.writeString(destination);
        p_dest.writeString(gettingThere);
        p_dest.writeString(parking);
        p_dest.writeString(publicTransit);
        p_dest.writeByte((byte) (publicTransportFriendly ? 1 : 0));
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     * 
     * @return a bitmask indicating the set of special object types marshaled by
     *         the Parcelable.
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate instances through the private Parcel constructor, which is otherwise
     * not reachable from outside the class.
     */
    public static final Parcelable.Creator<TourDescription> CREATOR = new Parcelable.Creator<TourDescription>() {
        @Override
        public TourDescription createFromParcel(Parcel source) {
            return new TourDescription(source);
        }

        @Override
        public TourDescription[] newArray(int size) {
            return new TourDescription[size];
        }
    };

    /**
     * Returns true at the first field that differs: the texts via StringUtil.isEqual, then the
     * three ratings, difficulty ids, season months, property tags and finally the transit flag;
     * the activity data itself is not compared.
     */
    public boolean isModifiedFrom(TourDescription other) {
        if (!StringUtil.isEqual(getGettingThere(), other.getGettingThere())) {
            return true;
        }
        if (!StringUtil.isEqual(getParking(), other.getParking())) {
            return true;
        }
        if (!StringUtil.isEqual(getPublicTransit(), other.getPublicTransit())) {
            return true;
        }
        if (!StringUtil.isEqual(getShortText(), other.getShortText())) {
            return true;
        }
        if (!StringUtil.isEqual(getLongText(), other.getLongText())) {
            return true;
        }
        if (!StringUtil.isEqual(getDirections(), other.getDirections())) {
            return true;
        }
        if (!StringUtil.isEqual(getStartingPoint(), other.getStartingPoint())) {
            return true;
        }
        if (!StringUtil.isEqual(getDestination(), other.getDestination())) {
            return true;
        }
        if (differsInRatings(other)) {
            return true;
        }
        // The comparison is element by element and order-sensitive, so ids [3, 5] against [5, 3]
        // count as a modification.
        if (!Arrays.equals(difficultyIds.toArray(), other.difficultyIds.toArray())) {
            return true;
        }
        // Compares month by month; arrays of different length also count as different.
        if (!Arrays.equals(getSeasonMonths(), other.getSeasonMonths())) {
            return true;
        }
        // The same order-sensitive comparison as for the difficulty ids, applied to the tag
        // strings.
        if (!Arrays.equals(getPropertyTags().toArray(), other.getPropertyTags().toArray())) {
            return true;
        }


        if (isPublicTransportFriendly() != other.isPublicTransportFriendly()) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the stored ids against the current activity's difficulty tree on every call, so the
     * result follows any later updateActivity.
     */
    public Difficulties getDifficulties() {
        return TourLookup.findDifficulties(activityData.getDifficultyTree(), difficultyIds);
    }

    /**
     * Built fresh from the difficulty tree and the current ids each time it is called.
     */
    public MenuTree getDifficultyMenu() {
        return TourLookup.createDifficultyMenu(activityData.getDifficultyTree(), difficultyIds);
    }

    /**
     * Combines the activity's property tree with the selected tags; updateActivity uses the result
     * to test which tags the activity knows.
     */
    public Property getTagProperty() {
        return TourLookup.buildTagProperty(activityData.getPropertyTree(), getPropertyTags());
    }

    /**
     * Builds the complete property menu only to test whether it has items.
     */
    public boolean hasPropertyMenuItems() {
        return getPropertyMenu().hasItems();
    }

    public MenuTree getPropertyMenu() {
        return TourLookup.createPropertyMenu(activityData.getPropertyTree(), getPropertyTags());
    }

    /**
     * Switches to another activity and drops all tags and difficulties it does not know.
     */
    public void updateActivity(ActivityData p_brandNewActivityData) {
        // Must be assigned before getTagProperty, which reads the new activity's property tree.
        activityData = p_brandNewActivityData;
        Property tagProperty = getTagProperty();
        ArrayList<String> propertyTagsInUse = new ArrayList<String>();
        // Keeps only the tags found in the new tag property, in their original order; with tags
        // [a, b] and a new activity that knows only a, the list becomes [a].
        for (String aPropertyTag : propertyTags) {
            if (tagProperty.findByTag(aPropertyTag) != null) {
                propertyTagsInUse.add(aPropertyTag);
            }
        }
        propertyTags = propertyTagsInUse;
        if (difficultyIds != null) {
            ArrayList<Integer> difficultyIdsInUse = new ArrayList<Integer>();
            // Without a difficulty tree no id can be confirmed, so the selection ends up empty.
            if (p_brandNewActivityData.getDifficultyTree() != null) {
                for (int aDifficultyId : difficultyIds) {
                    if (p_brandNewActivityData.getDifficultyTree().findById(aDifficultyId) != null) {
                        difficultyIdsInUse.add(aDifficultyId);
                    }
                }
            }
            difficultyIds = difficultyIdsInUse;
        }

    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int p_condition) {
        this.condition = p_condition;
    }

    public int getQualityOfExperience() {
        return qualityOfExperience;
    }

    public void setQualityOfExperience(int p_qualityOfExperience) {
        this.qualityOfExperience = p_qualityOfExperience;
    }

    public int getLandscape() {
        return landscape;
    }

    public void setLandscape(int p_landscape) {
        this.landscape = p_landscape;
    }

    /**
     * Removes every difficulty of the given group and adds the newly selected one
     * if it belongs to that group.
     */
    public void replaceDifficulty(int p_difficultyGroupId, int p_newlySelectedId) {
        if (difficultyIds == null) {
            difficultyIds = new ArrayList<Integer>();
        }
        // Stays null when the activity has no difficulty tree or the group id is unknown, and then
        // the selection is left unchanged.
        Property activityDificultyGroupProperty = null;
        if (activityData.getDifficultyTree() != null) {
            activityDificultyGroupProperty = activityData.getDifficultyTree().findById(p_difficultyGroupId);
        }
        if (activityDificultyGroupProperty != null) {
            for (Property difficulty : activityDificultyGroupProperty.getProperties()) {
                // Removal goes by the position found with indexOf, so the id value is never read
                // as an index; for group 10 with children 11 and 12, ids [11, 20] and newly
                // selected 12, the result is [20, 12].
                int existingIndex = difficultyIds.indexOf(difficulty.getId());
                if (existingIndex > -1 && existingIndex < difficultyIds.size()) {
                    difficultyIds.remove(existingIndex);
                }
            }
            // An id outside the group is not added, so passing an id the group does not contain
            // just clears that group's selection.
            if (activityDificultyGroupProperty.findById(p_newlySelectedId) != null) {
                difficultyIds.add(p_newlySelectedId);
            }
        }
    }

    /**
     * Returns the live array, so a caller writing into it changes this description.
     */
    public boolean[] getSeasonMonths() {
        return seasonMonths;
    }

    /**
     * Wraps the current month flags in a Season for callers that need the object form.
     */
    public Season getSeason() {
        return new Season(seasonMonths);
    }

    /**
     * Month i is checked exactly when the list contains i; with [0, 5] only slots 0 and 5 become
     * true, and values outside 0 to 11 are ignored.
     */
    public void setSeasonMonths(ArrayList<Integer> p_checkedMonths) {
        for (int i = 0; i < 12; i++) {
            seasonMonths[i] = p_checkedMonths.contains(i);
        }
    }

    /**
     * Returns the live list, so adding to it changes this instance without going through
     * setPropertyTags.
     */
    public ArrayList<String> getPropertyTags() {
        return propertyTags;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen here.
     */
    public void setPropertyTags(ArrayList<String> p_propertyTags) {
        this.propertyTags = p_propertyTags;
    }

    /**
     * Checks the stored text, which the setter has already trimmed, so input of only spaces
     * arrives here as an empty string.
     */
    public boolean hasShortText() {
        return StringUtil.isNotEmpty(this.shortText);
    }

    public String getShortText() {
        return shortText;
    }

    /**
     * Trims surrounding whitespace, so "  Hut " is stored as "Hut", and null stays null; the other
     * text setters below follow the same rule.
     */
    public void setShortText(String p_shortText) {
        this.shortText = (p_shortText != null ? p_shortText.trim() : null);
    }

    public String getLongText() {
        return longText;
    }

    public void setLongText(String p_longText) {
        this.longText = (p_longText != null ? p_longText.trim() : null);
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String p_directions) {
        this.directions = (p_directions != null ? p_directions.trim() : null);
    }

    public String getStartingPoint() {
        return startingPoint;
    }

    public void setStartingPoint(String p_startingPoint) {
        this.startingPoint = (p_startingPoint != null ? p_startingPoint.trim() : null);
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String p_destination) {
        this.destination = (p_destination != null ? p_destination.trim() : null);
    }

    public String getGettingThere() {
        return gettingThere;
    }

    public void setGettingThere(String p_gettingThere) {
        this.gettingThere = (p_gettingThere != null ? p_gettingThere.trim() : null);
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String p_parking) {
        this.parking = (p_parking != null ? p_parking.trim() : null);
    }

    public String getPublicTransit() {
        return publicTransit;
    }

    public void setPublicTransit(String p_publicTransit) {
        this.publicTransit = (p_publicTransit != null ? p_publicTransit.trim() : null);
    }

    public boolean isPublicTransportFriendly() {
        return publicTransportFriendly;
    }

    public void setPublicTransportFriendly(boolean p_publicTransportFriendly) {
        this.publicTransportFriendly = p_publicTransportFriendly;
    }

    /**
     * True as soon as condition, quality of experience or landscape differ; isModifiedFrom uses it
     * for the rating part of its check.
     */
    private boolean differsInRatings(TourDescription p_other) {
        if (getCondition() != p_other.getCondition()) {
            return true;
        }
        if (getQualityOfExperience() != p_other.getQualityOfExperience()) {
            return true;
        }
        if (getLandscape() != p_other.getLandscape()) {
            return true;
        }
        return false;
    }
}
