/*
 * Lets Android rebuild SetDefinition objects from a Parcel by handing the Parcel to the
 * SetDefinition Parcel constructor, and allocates SetDefinition arrays; the Creator methods
 * forward to the public helpers.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

final class SetDefinitionCreator implements Parcelable.Creator<SetDefinition> {

    @Override
    public SetDefinition createFromParcel(Parcel source) {
        return createSetDefinition(source);
    }

    public SetDefinition createSetDefinition(Parcel source) {
        return new SetDefinition(source);
    }

    @Override
    public SetDefinition[] newArray(int size) {
        return createSetDefinitionArray(size);
    }

    public SetDefinition[] createSetDefinitionArray(int size) {
        return new SetDefinition[size];
    }

}
