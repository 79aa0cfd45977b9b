/*
 * Android Parcelable creator that restores CategoryRoutingSetting objects by handing the Parcel to
 * their constructor, and returns a null-filled CategoryRoutingSetting array of the requested size.
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryRoutingSettingCreator implements Parcelable.Creator<CategoryRoutingSetting>
{
    public CategoryRoutingSetting createFromParcel(Parcel in)
    {
        return new CategoryRoutingSetting(in);
    }
    
    public CategoryRoutingSetting[] newArray(int size)
    {
        return new CategoryRoutingSetting[size];
    }
}
