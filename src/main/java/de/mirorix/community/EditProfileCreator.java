package de.mirorix.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for EditProfile; the read order is defined by its Parcel constructor.
 */
final class EditProfileCreator implements Parcelable.Creator<EditProfile> {

    @Override
    public EditProfile createFromParcel(Parcel source) {
        return new EditProfile(source);
    }

    @Override
    public EditProfile[] newArray(int size) {
        return new EditProfile[size];
    }
}
