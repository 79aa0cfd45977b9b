/*
 * Holds one tab's title, key, fragment class name and creation arguments, so BaseRegionActivity
 * can keep its tab list in a Bundle and rebuild it after recreation. The fragment class is kept by
 * name for Fragment.instantiate.
 */
package de.mirorix.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * One tab of a BaseRegionActivity: its title, its key and the fragment that shows it.
 */
public class TabInfo implements Parcelable {
	private final String title;
	private final String key;
	private final String fragmentClassName;
	private final Bundle args;

	public TabInfo(String title, String key, Class<? extends Fragment> fragmentClass) {
		this(title, key, fragmentClass, null);
	}

	public TabInfo(String title, String key, Class<? extends Fragment> fragmentClass, Bundle args) {
		this.title = title;
		this.key = key;
		// Only the name is stored, since a Class cannot be written to a parcel.
		this.fragmentClassName = fragmentClass.getName();
		this.args = args;
	}

	private TabInfo(Parcel in) {
		title = in.readString();
		key = in.readString();
		fragmentClassName = in.readString();
		// Reads the fields in the order writeToParcel writes them; the class loader lets the
		// Bundle's contents be unparcelled.
		args = in.readBundle(getClass().getClassLoader());
	}

	public String getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}

	public String getFragmentClassName() {
		return fragmentClassName;
	}

	public Bundle getArgs() {
		return args;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(key);
		dest.writeString(fragmentClassName);
		// A null args Bundle is written and read back as null.
		dest.writeBundle(args);
	}

	public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
		@Override
		public TabInfo createFromParcel(Parcel in) {
			return new TabInfo(in);
		}

		@Override
		public TabInfo[] newArray(int size) {
			return new TabInfo[size];
		}
	};
}
