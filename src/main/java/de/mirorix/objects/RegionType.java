package de.mirorix.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Countries of the region tree that have ski regions. The id is the server's region id, the name
 * its region name, which the ski resort list filters by. The app ships no country icons or flags
 * yet, so both resource ids are 0 (none).
 */
public enum RegionType {
    GERMANY("de", "Deutschland", 0, 0),
    AUSTRIA("at", "Österreich", 0, 0),
    SWITZERLAND("ch", "Schweiz", 0, 0),
    ITALY("it", "Italien", 0, 0),
    FRANCE("fr", "Frankreich", 0, 0);

    private final String id;
    private final String name;
    private final int iconResId;
    private final int flagIconResId;

    RegionType(String id, String name, int iconResId, int flagIconResId) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.flagIconResId = flagIconResId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getFlagIconResId() {
        return flagIconResId;
    }

    /**
     * Null when no type has this region id.
     */
    public static RegionType getById(String id) {
        for (RegionType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }

    /**
     * All types in declaration order, as a new list on every call.
     */
    public static List<RegionType> getSkiRegions() {
        final List<RegionType> regions = new ArrayList<RegionType>();
        for (RegionType type : values()) {
            regions.add(type);
        }
        return regions;
    }
}
