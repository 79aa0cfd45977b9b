package de.mirorix.routing;

import de.mirorix.alpregio.Saarland.R;

/**
 * Representation of movement types
 * 
 */
public enum WayType {
    /**
     * fromId matches on typeId, not ordinal. Unknown IDs fall back to WayNetwork.
     */
    WayNetwork(0, R.string.Wegenetz, R.drawable.iconnav_btn_wegenetz, "network"),
    ShortWay(1, R.string.Kurze_Wege, R.drawable.iconnav_btn_kurze_wege, "shortest", "short"),
    FastWay(2, R.string.Schnelle_Wege, R.drawable.iconnav_btn_schnelle_wege, "fastest", "fast"),
    FlatWay(3, R.string.Flache_Wege, R.drawable.iconnav_btn_flache_wege, "flat");

    private int typeId;

    private int nameResId;

    private int iconResId;

    private String apiName;

    private String altApiName;

    /**
     * With a single API name, the alternative name is the same string.
     */
    private WayType(int typeId, int textId, int iconResId, String apiName) {
        this(typeId, textId, iconResId, apiName, apiName);
    }

    private WayType(int typeId, int textId, int iconResId, String apiName, String altApiName) {
        this.typeId = typeId;
        this.nameResId = textId;
        this.iconResId = iconResId;
        this.apiName = apiName;
        this.altApiName = altApiName;
    }

    /**
     * @param id
     *            the internal type ID
     * @return {@link WayType} corresponding to {@code id}, defaults to network, if not found
     */
    public static WayType fromId(int id) {
        for (WayType wayType : WayType.values()) {
            if (wayType.getTypeId() == id) {
                return wayType;
            }
        }
        // Unknown IDs default to the network type rather than failing.
        return WayNetwork;
    }

    /**
     * @return the internal type ID
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * @return the name's corresponding string resource ID
     */
    public int getNameResId() {
        return nameResId;
    }

    /**
     * @return the icon's corresponding drawable resource ID
     */
    public int getIconResId() {
        return iconResId;
    }

    /**
     * The alternative differs only for ShortWay and FastWay.
     */
    public String getApiName() {
        return apiName;
    }

    public String getAltApiName() {
        return altApiName;
    }
}
