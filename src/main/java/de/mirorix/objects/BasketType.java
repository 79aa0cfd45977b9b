package de.mirorix.objects;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The string ids identify baskets by value. CUSTOM has no name resource (0), so its name must come
 * from elsewhere.
 */
public
@OAModel
enum BasketType {
    MEMOS("default", R.string.Merkzettel, R.drawable.btn_baskets_memos),
    TODO("planned", R.string.Moechte_ich_noch_machen, R.drawable.iconnav_btn_tour_todo),
    DONE("done", R.string.Habe_ich_schon_gemacht, R.drawable.iconnav_btn_tour_done),
    MYMAP("mymap", R.string.Meine_Karte, R.drawable.iconnav_btn_karte),
    RECENT("recent", R.string.Zuletzt_angesehen, R.drawable.btn_baskets_memos),
    CUSTOM("custom", 0, R.drawable.btn_baskets_memos),
    OWNTOURS("owntours", R.string.Meine_Touren, R.drawable.btn_baskets_own_content),
    MYTRACKS("mytracks", R.string.Meine_Tracks, R.drawable.btn_baskets_own_content),
    MYROUTES("myroutes", R.string.Geplante_Touren, R.drawable.btn_baskets_own_content),
    MYTOURS("mytours", R.string.Meine_Touren, R.drawable.btn_baskets_own_content),
    MYCOMMENTS("mycomments", R.string.Meine_Kommentare, R.drawable.iconnav_btn_bewerten_kommentieren),
    MYCONDITIONS("myconditions", R.string.Meine_aktuellen_Bedingungen, R.drawable.iconnav_btn_bedingungen);

    private String mId;
    private int mNameResId;
    private int mIconResId;

    BasketType(String id, int nameResId, int iconResId) {
        this.mId = id;
        this.mNameResId = nameResId;
        this.mIconResId = iconResId;
    }

    public String getId() {
        return mId;
    }

    public int getNameResId() {
        return mNameResId;
    }

    public int getIconResId() {
        return mIconResId;
    }

    /**
     * Determines if the ID specified represents a default basket type or a custom one.
     *
     * @param id the basket ID to check for
     * @return false if the specified basket ID matches a default basket type, true otherwise (if the basket is custom)
     */
    public static boolean isCustom(String id) {
        // An id matching no non-custom type counts as custom, including "custom" itself and null.
        for (BasketType basketType : defaultBaskets()) {
            if (basketType.getId().equals(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines if a basket with the given ID may be synchronized.
     *
     * @param id the basket ID to check for
     * @return true for custom baskets and for default web baskets, false otherwise
     */
    public static boolean allowSync(String id) {
        // Custom baskets always sync. Among default types, only the web baskets do.
        if (isCustom(id)) {
            return true;
        }

        for (BasketType basketType : defaultWebBaskets()) {
            if (basketType.getId().equals(id)) {
                return true;
            }
        }

        return false;
    }

    public static BasketType getById(String id) {
        for (BasketType basketType : values()) {
            if (basketType.getId().equals(id)) {
                return basketType;
            }
        }
        // Unknown or null ids map to CUSTOM rather than null.
        return CUSTOM;
    }

    /**
     * Gets all types of basket that should be synchronized with a web basket.
     *
     * @return a BasketType array
     */
    public static BasketType[] defaultWebBaskets() {
        // Creates a new array on every call, so callers may modify it.
        BasketType[] baskets =
                new BasketType[]{MEMOS, DONE, TODO, MYMAP};
        return baskets;
    }

    /**
     * Gets the basket types visible as favorites.
     *
     * @return a list of BasketType values
     */
    public static List<BasketType> visibleFavoriteBaskets() {
        // Returns a new mutable list on every call.
        List<BasketType> excludedBaskets = new ArrayList<BasketType>();
        excludedBaskets.addAll(Arrays.asList(
                MEMOS,
                OWNTOURS,
                MYCOMMENTS,
                MYCONDITIONS,
                RECENT,
                DONE,
                TODO,
                CUSTOM
        ));
        return excludedBaskets;
    }


    /**
     * Gets the default memo basket types.
     *
     * @return a list of BasketType values
     */
    public static List<BasketType> defaultMemoBaskets() {
        // Returns a new mutable list on every call.
        List<BasketType> excludedBaskets = new ArrayList<BasketType>();
        excludedBaskets.addAll(Arrays.asList(
                MEMOS,
                DONE,
                TODO

        ));
        return excludedBaskets;
    }

    /**
     * Gets the extra memo basket types.
     *
     * @return a list of BasketType values
     */
    public static List<BasketType> extraMemoBaskets() {
        // Returns a new mutable list on every call.
        List<BasketType> excludedBaskets = new ArrayList<BasketType>();
        excludedBaskets.addAll(Arrays.asList(
                DONE,
                TODO,
                CUSTOM

        ));
        return excludedBaskets;
    }


    /**
     * Gets all default types of basket.
     *
     * @return a list of BasketType values
     */
    public static List<BasketType> defaultBaskets() {
        List<BasketType> defaultBaskets = new ArrayList<BasketType>();
        // Keeps declaration order, so reordering the constants changes the order of this list.
        defaultBaskets.addAll(Arrays.asList(values()));
        defaultBaskets.remove(CUSTOM);
        return defaultBaskets;
    }
}
