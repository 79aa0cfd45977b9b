/*
 * Flat parcelable copy of a tour or point's title, id, icon name and coordinates, for passing
 * between Android components without the full model. Values are copied once at construction, and
 * later changes to the source are not reflected.
 */
package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.framework.OAModel;

@OAModel
public class TourOrPoiParcelable implements Parcelable
{
  private String mTitle;
  private String mId;
  private String mIconName;
  private double mLatitude;
  private double mLongitude;
  private double mAltitude;

  /**
   * Android looks up this static CREATOR field to rebuild instances from a parcel.
   */
  public static final Parcelable.Creator<TourOrPoiParcelable> CREATOR = new TourOrPoiParcelableCreator();

  public TourOrPoiParcelable(TourOrPoi tourOrPoi)
  {
    // The title is resolved in the app language that is current at copy time.
    this.mTitle = tourOrPoi.getTitle();
    this.mId = tourOrPoi.getId();
    this.mIconName = tourOrPoi.getIconName();
    this.mLatitude = tourOrPoi.getLatitude();
    this.mLongitude = tourOrPoi.getLongitude();
    this.mAltitude = tourOrPoi.getAltitude();
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them; changing one order without the
   * other would mix up the values.
   */
  public TourOrPoiParcelable(Parcel in)
  {
    this.mTitle = in.readString();
    this.mId = in.readString();
    this.mIconName = in.readString();
    this.mLatitude = in.readDouble();
    this.mLongitude = in.readDouble();
    this.mAltitude = in.readDouble();
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel out, int flags)
  {
    out.writeString(this.mTitle);
    out.writeString(this.mId);
    out.writeString(this.mIconName);
    out.writeDouble(this.mLatitude);
    out.writeDouble(this.mLongitude);
    out.writeDouble(this.mAltitude);
  }

  public String getTitle()
  {
    return mTitle;
  }

  public String getId()
  {
    return mId;
  }

  public String getIconName()
  {
    return mIconName;
  }

  public double getLatitude()
  {
    return mLatitude;
  }

  public double getLongitude()
  {
    return mLongitude;
  }

  public double getAltitude()
  {
    return mAltitude;
  }
}
