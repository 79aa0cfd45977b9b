package de.mirorix.objects;

/**
 * Kind of an object of interest, as the server names it in its "frontendtype" field.
 */
public enum OoiType {
    TOUR("tour"),
    POI("poi"),
    TRACK("track"),
    PLANNED("planned"),
    CONDITION("condition"),
    OFFER("offer"),
    COMMENT("comment"),
    GEOGAME("geogame"),
    SKIRESORT("skiresort"),
    UNKNOWN("unknown");

    private final String name;

    OoiType(String name) {
        this.name = name;
    }

    /**
     * The server's name of this type.
     */
    public String getName() {
        return name;
    }

    /**
     * Matches the server's name ignoring case. Null and unknown names give UNKNOWN, never null.
     */
    public static OoiType getByName(String name) {
        for (OoiType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
