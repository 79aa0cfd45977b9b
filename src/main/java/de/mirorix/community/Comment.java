/*
 * Holds a comment being written on one tour or POI. Its target id is fixed at creation, while the
 * form sets rating, text and photos. The parcel form lets it travel in fragment arguments and
 * saved state.
 */
package de.mirorix.community;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.bundles.ImageList;

/**
 * A new comment on a tour or POI: rating, text and photos.
 */
public class Comment implements Parcelable
{

	private final String	relatedObject;
	/**
	 * Starts at 0, which CommentActivity treats as no rating chosen and refuses to send.
	 */
	private int				rating;
	/**
	 * Defaults give a fresh comment empty text and an empty photo list rather than nulls, until a
	 * setter or a parcel replaces them.
	 */
	private String			text		= "";
	private ImageList		photos		= new ImageList();

	public static final Parcelable.Creator<Comment>	CREATOR	= new Parcelable.Creator<Comment>()
	{
		@Override
		public Comment createFromParcel(Parcel source)
		{
			return new Comment(source);
		}

		@Override
		public Comment[] newArray(int size)
		{
			return new Comment[size];
		}
	};

	/**
	 * @param relatedObject the id of the tour or POI commented on
	 */
	public Comment(String relatedObject)
	{
		this.relatedObject = relatedObject;
	}

	/**
	 * Must read in the same order writeToParcel writes: related object, rating, text, photos.
	 */
	Comment(Parcel in)
	{
		relatedObject = in.readString();
		rating = in.readInt();
		text = in.readString();
		photos = in.readParcelable(ImageList.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(relatedObject);
		dest.writeInt(rating);
		dest.writeString(text);
		dest.writeParcelable(photos, flags);
	}

	public String getRelatedObject()
	{
		return relatedObject;
	}

	/**
	 * 0 to 5 stars.
	 */
	public int getRating()
	{
		return rating;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public ImageList getPhotos()
	{
		return photos;
	}

	public void setPhotos(ImageList photos)
	{
		this.photos = photos;
	}
}
