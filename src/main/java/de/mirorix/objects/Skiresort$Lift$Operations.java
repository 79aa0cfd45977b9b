package de.mirorix.objects;

import de.mirorix.framework.OAModel;

@OAModel
public class Skiresort$Lift$Operations {

    /**
     * the lift object that this operations object belongs to.
     */
    final Skiresort$Lift lift;

    /**
     * time of first ascent
     */
    private String firstAscent;
    /**
     * time of last ascent
     */
    private String lastAscent;
    /**
     * time of last descent
     */
    private String lastDescent;
    /**
     * duration information
     */
    private String duration;

    /**
     * Builds an empty operations object whose getters all return empty strings.
     * Skiresort$Lift.getOperations uses it when no operations are set.
     */
    public Skiresort$Lift$Operations(Skiresort$Lift lift) {
        this.lift = lift;
    }

    /**
     * Times and duration return an empty string instead of null.
     */
    public String getFirstAscent() {
        return (firstAscent != null) ? firstAscent : "";
    }

    public String getLastAscent() {
        return (lastAscent != null) ? lastAscent : "";
    }

    public String getLastDescent() {
        return (lastDescent != null) ? lastDescent : "";
    }

    public String getDuration() {
        return (duration != null) ? duration : "";
    }

}
