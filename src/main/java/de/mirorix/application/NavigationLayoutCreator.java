/*
 * Recreates NavigationLayout objects from a Parcel for Android's Parcelable mechanism.
 * createFromParcel and newArray forward to two public helpers, which call the Parcel constructor
 * or allocate an array whose entries start as null.
 */
package de.mirorix.application;

import android.os.Parcel;
import android.os.Parcelable;

final class NavigationLayoutCreator implements Parcelable.Creator<NavigationLayout> {

	public NavigationLayout createFromParcel(Parcel parcel) { return createNavigationLayout(parcel); }

	public NavigationLayout[] newArray(int count) { return newNavigationLayoutArray(count); }

	public NavigationLayout createNavigationLayout(Parcel parcel) { return new NavigationLayout(parcel); }

	public NavigationLayout[] newNavigationLayoutArray(int count) { return new NavigationLayout[count]; }
}
