/*
 * Parcelable creator for SpeedDefinition: each Parcel becomes a new SpeedDefinition through its
 * constructor, and newArray returns a null-filled array of the given size.
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class SpeedDefinitionCreator implements Parcelable.Creator<SpeedDefinition>
{
    public SpeedDefinition createFromParcel(Parcel in)
    {
        return new SpeedDefinition(in);
    }
    
    public SpeedDefinition[] newArray(int size)
    {
        return new SpeedDefinition[size];
    }
}
