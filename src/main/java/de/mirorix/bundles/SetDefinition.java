/*
 * Describes a set of objects either by a fixed id list or by categories around a location. The
 * constructor used decides which field is non-null, and the parcel form carries all three fields,
 * so that choice survives being passed between components.
 */
package de.mirorix.bundles;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The objects a collector counts: either a fixed list of object ids or the objects of some
 * categories around a location.
 */
public class SetDefinition implements Parcelable {

    public static final Parcelable.Creator<SetDefinition> CREATOR = new SetDefinitionCreator();

    private String[] idList;
    private String[] categories;
    private Location location;

    public SetDefinition(String[] idList) {
        this.idList = idList;
    }

    public SetDefinition(String[] categories, Location location) {
        this.categories = categories;
        this.location = location;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id list, categories, location. An array
     * written as null comes back as null, so isIdList and isCategorySet give the same answers
     * after a round trip.
     */
    SetDefinition(Parcel source) {
        idList = source.createStringArray();
        categories = source.createStringArray();
        location = source.readParcelable(Location.class.getClassLoader());
    }

    public boolean isIdList() {
        return idList != null;
    }

    public String[] getIdList() {
        return idList;
    }

    public boolean isCategorySet() {
        return categories != null;
    }

    public String[] getCategories() {
        return categories;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(idList);
        dest.writeStringArray(categories);
        dest.writeParcelable(location, flags);
    }
}
