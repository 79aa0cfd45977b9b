/*
 * One slope of a resort. Every getter except getGeometry swaps a missing value for "" or false, so
 * callers need no null checks. Skiresort sorts slopes by getName through the Named interface.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;
import de.mirorix.util.DistanceUtils;
import de.mirorix.sort.Named;

@OAModel
public class Skiresort$Slope implements Named {
    private String title;
    private String shortText;
    private boolean opened; // state
    private double length; // in meters
    private String difficulty;

    private Skiresort$Slope$SlopeProperties properties;

    /**
     * @see #getGeometry()
     */
    private String geometry;

    @Override
    public String getName() {
        // A null title becomes "", so such slopes still sort by name without failing.
        return (title != null) ? title : "";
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
        // The stored double in metres is rounded to a whole number by DistanceUtils.roundToInt.
        return DistanceUtils.roundToInt(length);
    }

    public String getDifficulty() {
        return (difficulty != null) ? difficulty : "";
    }

    /**
     * When properties is null, this and the next two flags are all false; hasSnowgun reads
     * snowmaking and hasTimeMeasurement reads timekeeping.
     */
    public boolean hasFloodlight() {
        return (properties != null) ? properties.floodlight : false;
    }

    public boolean hasSnowgun() {
        return (properties != null) ? properties.snowmaking : false;
    }

    public boolean hasTimeMeasurement() {
        return (properties != null) ? properties.timekeeping : false;
    }

    public String getGeometry() {
        return geometry;
    }

}
