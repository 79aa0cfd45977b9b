/*
 * Keeps an ordered list of images together with the index of the primary one, and sends both
 * through a parcel. removeAll finds the primary image again after removing, so its mark moves with
 * it or drops to -1.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The images of a tour, condition or comment, in order, with the index of the primary one (-1 for
 * none). The primary image keeps its mark when others are removed.
 */
public class ImageList extends ArrayList<Image> implements Parcelable {

    public static final Parcelable.Creator<ImageList> CREATOR = new Parcelable.Creator<ImageList>() {
        @Override
        public ImageList createFromParcel(Parcel source) {
            return new ImageList(source);
        }

        @Override
        public ImageList[] newArray(int size) {
            return new ImageList[size];
        }
    };

    /**
     * -1 means no primary image; setPrimaryIndex does no range check, so readers compare it with
     * size().
     */
    private int primaryIndex = -1;

    public ImageList() {
    }

    public ImageList(ImageList other) {
        super(other);
        primaryIndex = other.primaryIndex;
    }

    private ImageList(Parcel source) {
        // The images come first, then the index, the order writeToParcel uses.
        source.readTypedList(this, Image.CREATOR);
        primaryIndex = source.readInt();
    }

    public int getPrimaryIndex() {
        return primaryIndex;
    }

    public void setPrimaryIndex(int primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    @Override
    public boolean removeAll(Collection<?> images) {
        // Example: [a, b, c] with primary 2 (c); removing a leaves [b, c] and the index becomes 1,
        // while removing c makes it -1. An index outside the list also becomes -1.
        final Image primary = primaryIndex > -1 && primaryIndex < size() ? get(primaryIndex) : null;
        final boolean changed = super.removeAll(images);
        primaryIndex = primary != null ? indexOf(primary) : -1;
        return changed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
        dest.writeInt(primaryIndex);
    }
}
