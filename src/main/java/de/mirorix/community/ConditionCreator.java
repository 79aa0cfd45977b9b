package de.mirorix.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Condition; the read order is defined by its Parcel constructor.
 */
final class ConditionCreator implements Parcelable.Creator<Condition>
{

	@Override
	public Condition createFromParcel(Parcel source)
	{
		return new Condition(source);
	}

	@Override
	public Condition[] newArray(int size)
	{
		return new Condition[size];
	}

}
