package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Difficulty of a tour and what the community thinks of it.
 */
@OAModel
public class Rating {
    private int difficulty;
    private double communityRating;
    private int communityRatingCount;

    public int getDifficulty() {
        return difficulty;
    }

    public double getCommunityRating() {
        return communityRating;
    }

    public int getCommunityRatingCount() {
        return communityRatingCount;
    }
}
