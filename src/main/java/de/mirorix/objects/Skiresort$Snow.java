package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Class representing information about the snow situation.
 */
@OAModel
public class Skiresort$Snow {
    /**
     * The snowfall in the skiresort's top altitude.
     */
    private int snowfallTop;
    /**
     * The overall snowfall in the skiresort's top altitude.
     */
    private int snowfallTotalTop;
    /**
     * The overall snowfall in the skiresort's base altitude.
     */
    private int snowfallTotalBase;
    /**
     * The snowfall in the skiresort's base altitude.
     */
    private int snowfallBase;
    /**
     * snow quality on the mountain peak
     */
    private String snowQualityTop;
    /**
     * the date of the last snowfall
     */
    private String lastSnowfall;

    /**
     * The integer fields default to 0, so a missing value reads the same as a measured 0.
     */
    public int getSnowfallTop() {
        return snowfallTop;
    }

    public int getSnowfallTotalTop() {
        return snowfallTotalTop;
    }

    public int getSnowfallTotalBase() {
        return snowfallTotalBase;
    }

    public int getSnowfallBase() {
        return snowfallBase;
    }

    /**
     * @return String representation of snow quality on mountain peak
     */
    public String getSnowQualityTop() {
        // Unlike the lift and slope getters, the string getters here pass null through when no
        // value is set.
        return snowQualityTop;
    }

    /**
     * @return date of last snowfall
     */
    public String getLastSnowfall() {
        return lastSnowfall;
    }
}
