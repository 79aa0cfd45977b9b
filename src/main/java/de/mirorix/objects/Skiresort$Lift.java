package de.mirorix.objects;

import de.mirorix.framework.OAModel;
import de.mirorix.util.DistanceUtils;
import de.mirorix.sort.Named;

@OAModel
public class Skiresort$Lift implements Named {
    /**
     * @see #getName()
     */
    private String title;

    /**
     * @see #getName()
     */
    private String name;

    /**
     * It is possible that here is no information set.
     *
     * @see #getDescription()
     */
    private String shortText;

    private boolean opened; // state

    /**
     * length in meters
     */
    private double length;

    /**
     * @see #getOperations()
     */
    private Skiresort$Lift$Operations operations;

    /**
     * @see #getCategoryName()
     */
    private Skiresort$Lift$LiftCategory category;

    /**
     * @see #getGeometry()
     */
    private String geometry;

    /**
     * @return Combination of title and name; the name is appended in parentheses
     */
    @Override
    public String getName() {
        // The name is appended only when title and name are both non-empty. For example, title A
        // and name B give "A (B)". A null title gives an empty string even when a name is set.
        final String title = this.title != null ? this.title : "";
        if (!title.equals("") && name != null && !name.equals("")) {
            final String appendix = " (";
            return title + appendix + name + ")";
        }
        return title;
    }

    public boolean isOpened() {
        return opened;
    }

    public String getDescription() {
        return (shortText != null) ? shortText : "";
    }

    /**
     * length in m
     */
    public int getLength() {
        return DistanceUtils.roundToInt(length);
    }

    public Skiresort$Lift$Operations getOperations() {
        // A missing operations object is replaced by a new blank one on each call. It is not
        // stored, so repeated calls return different instances.
        return (operations != null) ? operations : new Skiresort$Lift$Operations(this);
    }


    public String getCategoryName() {
        return category != null ? category.getName() : "";
    }

    /**
     * @return String representation of the lift geometry
     */
    public String getGeometry() {
        // May return null, unlike the text getters.
        return this.geometry;
    }

}
