package de.mirorix.objects;

import com.config.freshness.FreshnessConfig;
import de.mirorix.framework.OAModel;
import de.mirorix.util.DateUtil;
import de.mirorix.sort.NameComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class representing the skiresort.
 */
@OAModel
public class Skiresort {

    /**
     * General skiresort information. (open/close)
     */
    private Skiresort$General general;
    /**
     * The weather information.
     */
    private Skiresort$Weather weather;
    private ArrayList<Skiresort$Lift> lifts;
    private ArrayList<Skiresort$Slope> tracks;
    /**
     * Information about the snow situation.
     */
    private Skiresort$Snow snow;

    /**
     * Miscellaneous info.
     */
    private Misc misc;

    /**
     * Flag determines whether the skiresort itself is opened.
     */
    private Boolean opened;

    /**
     * Attribute representing the percentage of overall opened lifts and slopes.
     */
    private Integer openedPercentage;

    /**
     * Information about the date of transmission.
     */
    private String transmissionTime;

    /**
     * Base altitude
     */
    private int altitudeBase = -1;

    /**
     * Top altitude
     */
    private int altitudeTop = -1;

    /**
     * Lifts sorted by name. Only initialized if needed by {@link #getLift(int)}.
     */
    private transient ArrayList<Skiresort$Lift> mSortedLifts;

    /**
     * Slopes sorted by name. Only initialized if needed by {@link #getSlope(int)}.
     */
    private transient ArrayList<Skiresort$Slope> mSortedTracks;

    /**
     * Returns the transmission time.
     */
    public String getTransmissionTime() {
        return transmissionTime;
    }

    /**
     * Returns if the opened state is current.
     */
    public boolean hasCurrentOpenedState() {
        final boolean opened = this.opened != null;

        final long transmissionDate;
        // A missing transmission time counts as epoch 0, so its age becomes the whole current time
        // in milliseconds.
        if (transmissionTime != null) {
            transmissionDate = DateUtil.parseDate(transmissionTime);
        } else {
            transmissionDate = 0;
        }
        final double factor = 2.d;
        final long transmissionAge = System.currentTimeMillis() - transmissionDate;
        // False whenever no opened value exists, however recent the transmission.
        return transmissionAge <= FreshnessConfig.getInstance().hoursToMillis(factor) && opened;
    }

    /**
     * Returns if the skiresort itself has opened value.
     */
    public boolean hasOpenedState() {
        return opened != null;
    }

    /**
     * Returns if the opened state is true.
     */
    public boolean isOpened() {
        // opened null => default false
        return opened != null && opened;
    }

    /**
     * Returns -1 unless an altitude was set.
     */
    public int getAltitudeBase() {
        return altitudeBase;
    }

    public int getAltitudeTop() {
        return altitudeTop;
    }

    /**
     * The total is a float, so the division keeps the fraction before rounding. For example, 2 of
     * 3 lifts gives 66.67, which becomes 67. Capped at 100 when more lifts are open than in total;
     * 0 when general is null or the total is 0.
     */
    public int getOpenedLiftsPercentage() {
        final float total = (general != null) ? general.getLiftsTotal() : 0;
        final int open = (general != null) ? general.getLiftsOpen() : 0;
        return (total > 0) ? Math.min(100, Math.round(open * 100 / total)) : 0;
    }

    /**
     * Same rule as the lift percentage, using open and total slope length.
     */
    public int getOpenedSlopesPercentage() {
        final float total = (general != null) ? general.getLengthTotal() : 0;
        final int open = (general != null) ? general.getLengthOpen() : 0;
        return (total > 0) ? Math.min(100, Math.round(open * 100 / total)) : 0;
    }

    /**
     * An explicit opened percentage wins over the computed values and is also capped at 100.
     * Without it, an open resort with no open lifts falls back to the slope percentage.
     */
    public int getSkiresortOpenedPercentage() {
        int percent = getOpenedLiftsPercentage();
        if (openedPercentage != null) {
            percent = openedPercentage;
        } else if (isOpened() && percent == 0) {
            // if skiresort is opened and no lift is opened, return opened percentage of slopes
            percent = getOpenedSlopesPercentage();
        }
        return Math.min(100, percent);
    }


    /**
     * Getter for the Skiresort$Snow object.
     */
    public Skiresort$Snow getSnow() {
        return snow;
    }

    /**
     * @return the skiresort's Skiresort$General object
     */
    public Skiresort$General getGeneral() {
        return general;
    }

    /**
     * @return the skiresort's Skiresort$Weather object
     */
    public Skiresort$Weather getWeather() {
        return weather;
    }

    public int getLiftCount() {
        return (lifts != null) ? lifts.size() : 0;
    }

    /**
     * Position indexes the name-sorted copy, not the order of the lifts list, and must be below
     * getLiftCount(). The sorted copy is built once and not rebuilt afterwards.
     */
    public Skiresort$Lift getLift(int position) {
        if (mSortedLifts == null) {
            final ArrayList<Skiresort$Lift> sortedLifts = new ArrayList<Skiresort$Lift>(this.lifts);
            Collections.sort(sortedLifts, new NameComparator());
            mSortedLifts = sortedLifts;
        }
        return mSortedLifts.get(position);
    }

    public int getSlopeCount() {
        return (tracks != null) ? tracks.size() : 0;
    }

    /**
     * Same as getLift: position indexes the name-sorted slopes, and the sorted copy is built once.
     */
    public Skiresort$Slope getSlope(int position) {
        if (mSortedTracks == null) {
            final ArrayList<Skiresort$Slope> sortedSlopes = new ArrayList<Skiresort$Slope>(this.tracks);
            Collections.sort(sortedSlopes, new NameComparator());
            mSortedTracks = sortedSlopes;
        }
        return mSortedTracks.get(position);
    }

    public Misc getMisc() {
        return misc;
    }
}
