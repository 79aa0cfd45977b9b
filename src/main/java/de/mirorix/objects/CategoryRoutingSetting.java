package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the tours of a category are routed: the category id and the name of its way type.
 */
public class CategoryRoutingSetting implements Parcelable
{
    public static final Parcelable.Creator<CategoryRoutingSetting> CREATOR = new CategoryRoutingSettingCreator();

    private final String categoryId;
    private final String wayType;

    CategoryRoutingSetting(Parcel in)
    {
        categoryId = in.readString();
        wayType = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(categoryId);
        dest.writeString(wayType);
    }
}
