package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * A menu as a tree of entries that travels between screens: the menu screen shows it and hands it
 * back with the chosen entries marked as selected. An entry has a title and a number; the key
 * names what a string-keyed entry stands for (a list, a directory, a tour activity).
 */
public class MenuTree implements Parcelable {

    public static final Parcelable.Creator<MenuTree> CREATOR = new Parcelable.Creator<MenuTree>() {
        @Override
        public MenuTree createFromParcel(Parcel source) {
            return new MenuTree(source);
        }

        @Override
        public MenuTree[] newArray(int size) {
            return new MenuTree[size];
        }
    };

    private String title;
    private int id;
    private String key;
    private String value;
    private String iconName;
    private String activityId;
    private boolean selectable = true;
    private boolean selected;
    private ArrayList<MenuTree> children = new ArrayList<MenuTree>();

    public MenuTree(String title, int id) {
        this.title = title;
        this.id = id;
    }

    /**
     * The item's title and id; the entries of its sub menu become the children.
     */
    public MenuTree(MenuItem item) {
        this(item.getTitle() != null ? item.getTitle().toString() : null, item.getItemId());
        if (item.hasSubMenu()) {
            final Menu subMenu = item.getSubMenu();
            for (int i = 0; i < subMenu.size(); i++) {
                if (subMenu.getItem(i).isVisible()) {
                    addChild(new MenuTree(subMenu.getItem(i)));
                }
            }
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private MenuTree(Parcel source) {
        title = source.readString();
        id = source.readInt();
        key = source.readString();
        value = source.readString();
        iconName = source.readString();
        activityId = source.readString();
        selectable = source.readByte() != 0;
        selected = source.readByte() != 0;
        children = source.createTypedArrayList(CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The icon of this entry, else that of the selected entry below it.
     */
    public String getIconName() {
        final MenuTree selected = iconName == null ? findSelected() : null;
        return selected != null ? selected.iconName : iconName;
    }

    /**
     * The activity of this entry, else that of the selected entry below it.
     */
    public String getActivityId() {
        final MenuTree selected = activityId == null ? findSelected() : null;
        return selected != null ? selected.activityId : activityId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A group title, for example, is not selectable.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void addChild(MenuTree child) {
        children.add(child);
    }

    public MenuTree getChild(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public boolean hasItems() {
        return !children.isEmpty();
    }

    /**
     * The key of the first selected entry, searching depth first; null when none is selected.
     */
    public String getSelectedId() {
        final MenuTree entry = findSelected();
        return entry != null ? entry.key : null;
    }

    /**
     * The keys of all selected entries, depth first.
     */
    public ArrayList<String> getSelectedIds() {
        final ArrayList<String> keys = new ArrayList<String>();
        collectSelectedKeys(keys);
        return keys;
    }

    /**
     * The id of the entry that holds the first selected entry; 0 when none is selected.
     */
    public int getParentId() {
        final MenuTree parent = findSelectedParent();
        return parent != null ? parent.id : 0;
    }

    /**
     * The id of the first selected entry below this one; 0 when none is selected.
     */
    public int getChildId() {
        final MenuTree parent = findSelectedParent();
        return parent != null ? parent.findSelectedChild().id : 0;
    }

    private MenuTree findSelected() {
        if (selected && selectable) {
            return this;
        }
        for (MenuTree child : children) {
            final MenuTree entry = child.findSelected();
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    private void collectSelectedKeys(ArrayList<String> keys) {
        if (selected && selectable) {
            keys.add(key);
        }
        for (MenuTree child : children) {
            child.collectSelectedKeys(keys);
        }
    }

    private MenuTree findSelectedChild() {
        for (MenuTree child : children) {
            if (child.selected && child.selectable) {
                return child;
            }
        }
        return null;
    }

    private MenuTree findSelectedParent() {
        if (findSelectedChild() != null) {
            return this;
        }
        for (MenuTree child : children) {
            final MenuTree parent = child.findSelectedParent();
            if (parent != null) {
                return parent;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(iconName);
        dest.writeString(activityId);
        dest.writeByte((byte) (selectable ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeTypedList(children);
    }
}
