package de.mirorix.application;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.io.AppFileOpener;

import java.io.IOException;
import java.io.InputStream;

/**
 * How the splash screen looks: its image, whether the image sits at the top and whether the logo
 * is shown.
 */
public class ScreenLayout implements Parcelable {

	public static final Parcelable.Creator<ScreenLayout> CREATOR = new ScreenLayoutCreator();

	/**
	 * A splash image shipped with the app's files, which replaces the layout's image.
	 */
	private static final String SPLASH_FILE = "splash.png";

	private final int imageResId;
	private final boolean imageOnTop;
	private final boolean logo;

	public ScreenLayout(int imageResId, boolean imageOnTop, boolean logo) {
		this.imageResId = imageResId;
		this.imageOnTop = imageOnTop;
		this.logo = logo;
	}

	ScreenLayout(Parcel parcel) {
		imageResId = parcel.readInt();
		imageOnTop = parcel.readByte() != 0;
		logo = parcel.readByte() != 0;
	}

	/**
	 * @return the splash image shipped as file, or null if the app has none
	 */
	public static Drawable loadSplashDrawable(Context context) {
		try {
			InputStream in = AppFileOpener.open(context, SPLASH_FILE);
			try {
				return Drawable.createFromStream(in, SPLASH_FILE);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public int getImageResId() {
		return imageResId;
	}

	/**
	 * True if the image is aligned on top, below the status bar.
	 */
	public boolean isLandscape() {
		return imageOnTop;
	}

	public boolean hasLogo() {
		return logo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(imageResId);
		dest.writeByte((byte) (imageOnTop ? 1 : 0));
		dest.writeByte((byte) (logo ? 1 : 0));
	}
}
