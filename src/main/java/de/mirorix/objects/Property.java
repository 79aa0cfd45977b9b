package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a property tree, e.g. a difficulty group with its difficulties, or a tag such as
 * "family friendly". Ids are numbers, tags are the server's short names.
 */
@OAModel
public class Property implements Parcelable {

    public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel in) {
            return new Property(in);
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
        }
    };

    private int id;
    private String tag;
    private String text;
    private ArrayList<Property> properties;
    /** The speeds of an entry of the activity property; null for other entries. */
    private SpeedDefinition speed;

    /**
     * An entry without id and tag that holds the given entries, e.g. a selection from a tree.
     */
    public Property(String text, ArrayList<Property> properties) {
        this.text = text;
        this.properties = properties;
    }

    private Property(Parcel in) {
        id = in.readInt();
        tag = in.readString();
        text = in.readString();
        properties = in.createTypedArrayList(CREATOR);
        speed = in.readParcelable(SpeedDefinition.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public SpeedDefinition getSpeed() {
        return speed;
    }

    /**
     * The child entries. Never null; a leaf gives an empty list.
     */
    public List<Property> getProperties() {
        if (properties == null) {
            properties = new ArrayList<Property>();
        }
        return properties;
    }

    /**
     * Searches this entry and all below it, depth first. Null when none has the id.
     */
    public Property findById(int id) {
        if (this.id == id) {
            return this;
        }
        for (Property child : getProperties()) {
            final Property found = child.findById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches this entry and all below it, depth first. Null when none has the tag.
     */
    public Property findByTag(String tag) {
        if (this.tag != null && this.tag.equals(tag)) {
            return this;
        }
        for (Property child : getProperties()) {
            final Property found = child.findByTag(tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(tag);
        dest.writeString(text);
        dest.writeTypedList(properties);
        dest.writeParcelable(speed, flags);
    }
}
