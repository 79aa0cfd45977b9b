/*
 * Holds a category's id, name, icon name and tag, filled through the no-argument constructor and
 * setters or rebuilt from a Parcel, so it can travel in intents.
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.framework.OAModel;

/**
 * A content category, as the server sends it with a tour or POI.
 */
@OAModel
public class Category implements Parcelable
{
    /**
     * Android finds this public static field by name when it rebuilds a Category from a parcel.
     */
    public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();

    private String id;
    private String name;
    private String iconName;
    private String tag;

    public Category()
    {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    Category(Parcel in)
    {
        id = in.readString();
        name = in.readString();
        iconName = in.readString();
        tag = in.readString();
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIconName()
    {
        return iconName;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A new field must be written here and read at the same position in the parcel
        // constructor; otherwise every later field is read shifted.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconName);
        dest.writeString(tag);
    }
}
