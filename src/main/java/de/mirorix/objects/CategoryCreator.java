/*
 * Rebuilds a Category from a Parcel through its Parcel constructor and allocates typed Category
 * arrays for Android unparceling.
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator<Category>
{
    public Category createFromParcel(Parcel in)
    {
        return new Category(in);
    }
    
    public Category[] newArray(int size)
    {
        return new Category[size];
    }
}
