package de.mirorix.iconnav;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MenuLayoutType;
import de.mirorix.application.NavigationLayout;
import de.mirorix.navigation.NavigationItem;

import java.util.Collections;
import java.util.List;

/**
 * What a menu fragment shows: the entries below a menu item, in the screen's layout and
 * configuration.
 */
public class NavigationProperties implements Parcelable
{
	public static final Parcelable.Creator<NavigationProperties> CREATOR = new NavigationPropertiesCreator();

	private NavigationItem item;
	private NavigationLayout layout;
	private Configuration configuration;

	public NavigationProperties()
	{
	}

	NavigationProperties(Parcel source)
	{
		item = source.readParcelable(NavigationItem.class.getClassLoader());
		layout = source.readParcelable(NavigationLayout.class.getClassLoader());
		configuration = source.readParcelable(Configuration.class.getClassLoader());
	}

	public NavigationProperties withItem(NavigationItem item)
	{
		this.item = item;
		return this;
	}

	public NavigationProperties withLayout(NavigationLayout layout)
	{
		this.layout = layout;
		return this;
	}

	public NavigationProperties withConfiguration(Configuration configuration)
	{
		this.configuration = configuration;
		return this;
	}

	/**
	 * The menu item whose entries are shown.
	 */
	public NavigationItem getItemSource()
	{
		return item;
	}

	public List<NavigationItem> getItems()
	{
		return item != null ? item.getChildren() : Collections.<NavigationItem>emptyList();
	}

	public MenuLayoutType getMenuLayoutType()
	{
		return layout.getMenuLayoutType();
	}

	/**
	 * True if the menu leaves the header of the background free.
	 */
	public boolean hasPlaceholder()
	{
		return layout != null && layout.hasHeader();
	}

	/**
	 * True if the screen sizes the space above the menu itself: in a weighted layout, and in
	 * landscape, where there is none.
	 */
	public boolean isFixedLayout()
	{
		boolean landscape = configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		return landscape || !layout.isUnweighted();
	}

	public Placeholder getPlaceholder()
	{
		return new Placeholder(layout.getHeaderWeight());
	}

	/**
	 * True for the transparent icon grids, which lie on the background image.
	 */
	public boolean isDark()
	{
		return layout != null && layout.getMenuLayoutType().isTransparentIconGrid();
	}

	public boolean isGridVisible()
	{
		return !getItems().isEmpty();
	}

	/**
	 * True for the user's own lists, which can be renamed and deleted.
	 */
	public boolean isEditable()
	{
		List<NavigationItem> items = getItems();
		for (NavigationItem child : items)
		{
			if (child.getUri() == null || !child.getUri().startsWith("menu://favourites/"))
			{
				return false;
			}
		}
		return !items.isEmpty();
	}

	public int getDividerColor()
	{
		return isDark() ? R.color.dark_gray : R.color.light_gray;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(item, flags);
		dest.writeParcelable(layout, flags);
		dest.writeParcelable(configuration, flags);
	}

	/**
	 * The space above the menu, in percent of the screen height.
	 */
	public static class Placeholder
	{
		private final float percent;

		Placeholder(float percent)
		{
			this.percent = percent;
		}

		public float getPercent()
		{
			return percent;
		}
	}
}
