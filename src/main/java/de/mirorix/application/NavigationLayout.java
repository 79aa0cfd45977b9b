package de.mirorix.application;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a menu screen is laid out: its background image, the menu layout type, the weights (in
 * percent of the height) of the space above the menu and below it, the header and the footer.
 */
public class NavigationLayout implements Parcelable {

	public static final Parcelable.Creator<NavigationLayout> CREATOR = new NavigationLayoutCreator();

	private final int backgroundImage;
	private final boolean backgroundOnTop;
	private final boolean footerVisible;
	private final MenuLayoutType menuLayoutType;
	private final float headerWeight;
	private final float navigationWeight;
	private final int headerImage;
	private final boolean unweighted;

	public NavigationLayout(int backgroundImage, boolean backgroundOnTop, boolean footerVisible, MenuLayoutType menuLayoutType,
			float headerWeight, float navigationWeight, int headerImage) {
		this(backgroundImage, backgroundOnTop, footerVisible, menuLayoutType, headerWeight, navigationWeight, headerImage, false);
	}

	/**
	 * @param unweighted true if the screen's layout keeps its own sizes, so that the menu places
	 *                   itself below the header
	 */
	public NavigationLayout(int backgroundImage, boolean backgroundOnTop, boolean footerVisible, MenuLayoutType menuLayoutType,
			float headerWeight, float navigationWeight, int headerImage, boolean unweighted) {
		this.backgroundImage = backgroundImage;
		this.backgroundOnTop = backgroundOnTop;
		this.footerVisible = footerVisible;
		this.menuLayoutType = menuLayoutType;
		this.headerWeight = headerWeight;
		this.navigationWeight = navigationWeight;
		this.headerImage = headerImage;
		this.unweighted = unweighted;
	}

	NavigationLayout(Parcel parcel) {
		backgroundImage = parcel.readInt();
		backgroundOnTop = parcel.readByte() != 0;
		footerVisible = parcel.readByte() != 0;
		menuLayoutType = MenuLayoutType.valueOf(parcel.readString());
		headerWeight = parcel.readFloat();
		navigationWeight = parcel.readFloat();
		headerImage = parcel.readInt();
		unweighted = parcel.readByte() != 0;
	}

	public int getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * True if the background image is aligned on top, so that the content begins below the bars.
	 */
	public boolean hasContent() {
		return backgroundOnTop;
	}

	public boolean isFooterVisible() {
		return footerVisible;
	}

	public MenuLayoutType getMenuLayoutType() {
		return menuLayoutType;
	}

	public float getHeaderWeight() {
		return headerWeight;
	}

	public float getNavigationWeight() {
		return navigationWeight;
	}

	/**
	 * True if the background shows a header, which the menu leaves free.
	 */
	public boolean hasHeader() {
		return headerImage != 0;
	}

	public boolean isUnweighted() {
		return unweighted;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(backgroundImage);
		dest.writeByte((byte) (backgroundOnTop ? 1 : 0));
		dest.writeByte((byte) (footerVisible ? 1 : 0));
		dest.writeString(menuLayoutType.name());
		dest.writeFloat(headerWeight);
		dest.writeFloat(navigationWeight);
		dest.writeInt(headerImage);
		dest.writeByte((byte) (unweighted ? 1 : 0));
	}
}
