package de.mirorix.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import de.mirorix.application.MyApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An entry of a menu: its title, the uri of the screen it opens (see IntentResolver) and its icon.
 * An entry with a uri "submenu://..." is a submenu and shows its children.
 */
public class NavigationItem implements Parcelable {

    public static final Parcelable.Creator<NavigationItem> CREATOR = new Parcelable.Creator<NavigationItem>() {
        @Override
        public NavigationItem createFromParcel(Parcel source) {
            return new NavigationItem(source);
        }

        @Override
        public NavigationItem[] newArray(int size) {
            return new NavigationItem[size];
        }
    };

    private final String title;
    private final String uri;
    private int iconResId;
    private String iconName;
    private ArrayList<NavigationItem> children = new ArrayList<>();
    /**
     * Loaded once, so that a caller may set its bounds and show the same drawable.
     */
    private transient Drawable icon;

    public NavigationItem(String title, String uri) {
        this.title = title;
        this.uri = uri;
    }

    public NavigationItem(String title, String uri, int iconResId) {
        this(title, uri);
        this.iconResId = iconResId;
    }

    /**
     * @param iconName the name of a drawable resource
     */
    public NavigationItem(String title, String uri, String iconName) {
        this(title, uri);
        this.iconName = iconName;
    }

    private NavigationItem(Parcel source) {
        title = source.readString();
        uri = source.readString();
        iconResId = source.readInt();
        iconName = source.readString();
        children = source.createTypedArrayList(CREATOR);
    }

    /**
     * Reads a menu definition: nested "item" elements with the attributes title, uri and icon.
     * An item with children is a submenu and gets the uri "submenu://" + the number of its children.
     */
    public static NavigationItem inflate(Resources resources, int xmlResId) {
        XmlResourceParser parser = resources.getXml(xmlResId);
        try {
            while (parser.next() != XmlPullParser.START_TAG) {
                // skip to the root element
            }
            ArrayList<NavigationItem> items = readItems(resources, parser);
            NavigationItem root = new NavigationItem(null, "submenu://" + items.size());
            root.children = items;
            return root;
        } catch (XmlPullParserException | IOException e) {
            throw new Resources.NotFoundException("broken menu definition: " + e.getMessage());
        } finally {
            parser.close();
        }
    }

    /**
     * Reads the elements up to the end of the current one.
     */
    private static ArrayList<NavigationItem> readItems(Resources resources, XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        ArrayList<NavigationItem> items = new ArrayList<>();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                int titleResId = parser.getAttributeResourceValue(null, "title", 0);
                String title = titleResId != 0 ? resources.getString(titleResId) : parser.getAttributeValue(null, "title");
                String uri = parser.getAttributeValue(null, "uri");
                int iconResId = parser.getAttributeResourceValue(null, "icon", 0);
                ArrayList<NavigationItem> children = readItems(resources, parser);
                NavigationItem item = new NavigationItem(title, uri != null ? uri : "submenu://" + children.size(), iconResId);
                item.children = children;
                items.add(item);
            }
        }
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public boolean hasSubmenu() {
        return uri != null && uri.startsWith("submenu://");
    }

    public void addChild(NavigationItem child) {
        children.add(child);
    }

    public List<NavigationItem> getChildren() {
        return children;
    }

    public NavigationItem getItem(int index) {
        return children.get(index);
    }

    /**
     * @return the entries below this one, at any depth, whose uri begins with the prefix
     */
    public Collection<NavigationItem> getItemsWithPrefix(String prefix) {
        List<NavigationItem> items = new ArrayList<>();
        for (NavigationItem child : children) {
            if (child.uri != null && child.uri.startsWith(prefix)) {
                items.add(child);
            }
            items.addAll(child.getItemsWithPrefix(prefix));
        }
        return items;
    }

    public boolean hasIcon() {
        return getIcon() != null;
    }

    /**
     * @return the icon, or null if the entry has none
     */
    public Drawable getIcon() {
        if (icon == null) {
            Context context = MyApplication.getAppContext();
            int resId = iconResId;
            if (resId == 0 && iconName != null) {
                resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            }
            if (resId != 0) {
                icon = ContextCompat.getDrawable(context, resId);
            }
        }
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(uri);
        dest.writeInt(iconResId);
        dest.writeString(iconName);
        dest.writeTypedList(children);
    }
}
