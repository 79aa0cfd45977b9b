/*
 * Carries a reported condition between screens as a Parcelable: title, location, several text
 * fields, a date label with its timestamp, and a list of images. Text fields start as empty
 * strings. Each has a has-check that is true only for non-empty text. The Parcel constructor must
 * read values in exactly the order writeToParcel writes them: title, location, four strings,
 * timestamp, label, then images.
 */
package de.mirorix.community;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;
import de.mirorix.bundles.MapLocation;
import de.mirorix.util.StringUtil;

public class Condition implements Parcelable
{

	private String	title				= "";

	private String	summary				= "";
	private String	notes				= "";
	private String	weatherDescription	= "";
	private String	relatedObject		= "";

	/**
	 * Zero means unset; hasTimestamp is true only for positive values.
	 */
	private long	timestamp			= 0;
	private String	label				= "";

	/**
	 * Starts null, so hasLocation is false until a location is set.
	 */
	private MapLocation	location			;

	private ImageList images				= new ImageList();

	/**
	 * Bundle key under which a Condition is passed to fragments.
	 */
	public static String CONDITION_KEY = "condition";

	public Condition()
	{
	}

	/**
	 * Used by the creator. Any change to the write order in writeToParcel must be mirrored here,
	 * or fields are read into the wrong slots.
	 */
	Condition(Parcel in)
	{
		super();
		title = in.readString();
		location = in.readParcelable(MapLocation.class.getClassLoader());
		summary = in.readString();
		notes = in.readString();
		weatherDescription = in.readString();
		relatedObject = in.readString();
		timestamp = in.readLong();
		label = in.readString();

		images = in.readParcelable(ImageList.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(title);
		// Location and images are nested parcelables; each is read back with its own class loader.
		dest.writeParcelable(location, 0);
		dest.writeString(summary);
		dest.writeString(notes);
		dest.writeString(weatherDescription);
		dest.writeString(relatedObject);
		dest.writeLong(timestamp);
		dest.writeString(label);

		dest.writeParcelable(images, 0);
	}

	public static final Parcelable.Creator<Condition>	CREATOR	= new ConditionCreator();

	public boolean hasTitle()
	{
		return title != null && StringUtil.isNotEmpty(title);
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		// Trims surrounding whitespace, so a title of only spaces becomes empty and hasTitle
		// reports false.
		this.title = (title != null) ? title.trim() : null;
	}

	public boolean hasLocation()
	{
		return location != null && location.isValid();
	}

	public MapLocation getLocation()
	{
		return location;
	}

	public void setLocation(MapLocation location)
	{
		this.location = location;
	}

	public boolean hasSummary()
	{
		return summary != null && StringUtil.isNotEmpty(summary);
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public boolean hasNotes()
	{
		return notes != null && StringUtil.isNotEmpty(notes);
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public boolean hasWeatherDescription()
	{
		return weatherDescription != null && StringUtil.isNotEmpty(weatherDescription);
	}

	public String getWeatherDescription()
	{
		return weatherDescription;
	}

	public void setWeatherDescription(String description)
	{
		this.weatherDescription = description;
	}

	public boolean hasRelatedObject()
	{
		return relatedObject != null && StringUtil.isNotEmpty(relatedObject);
	}

	public String getRelatedObject()
	{
		return relatedObject;
	}

	public void setRelatedObject(String relatedObject)
	{
		this.relatedObject = relatedObject;
	}

	public boolean hasTimestamp()
	{
		return timestamp > 0;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Label and timestamp are set together, so the displayed text and the stored time stay in
	 * step.
	 */
	public void setLabelAndTimestamp(String label, long timestamp)
	{
		this.label = label;
		this.timestamp = timestamp;
	}

	public boolean hasImages()
	{
		return getImageCount() > 0;
	}

	public int getImageCount()
	{
		// A null image list counts as zero images.
		return images != null ? images.size() : 0;
	}

	public Image getImage(int pos)
	{
		// Precondition: images is set and pos lies between zero and getImageCount() minus one.
		return images.get(pos);
	}

	public ImageList getImages()
	{
		return images;
	}

	public void setImages(ImageList images)
	{
		this.images = images;
	}

}
