/*
 * Models one danger entry of an avalanche report: its level, its elevation, an optional begin time
 * and a comma-separated list of exposition codes. getExpositionDrawable stacks a blank star with
 * one layer for each recognised code, so a single LayerDrawable shows every listed exposition.
 */
package de.mirorix.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

public
@OAModel
class AvalancheReport$Danger {
    private boolean isWholeDay;
    private String beginTime;
    private int dangerLevel;
    private AvalancheReport$Elevation elevation;
    private String expositionStr;

    public String getBeginTime() {
        // Whole-day entries and entries without a time both give an empty string, so they share
        // one key in getDangerMap.
        return !isWholeDay() && beginTime != null ? beginTime : new String("");
    }

    public boolean isWholeDay() {
        return isWholeDay;
    }

    public Drawable getExpositionDrawable(Context ctx) {

        LayerDrawable expositionDrawable = null;

        if (expositionStr != null) {
            final String[] expositionArray = expositionStr.split(",");

            // A string made only of commas splits to an empty array and gives null. An empty
            // string splits to one empty code and gives just the blank star.
            if (expositionArray.length > 0) {

                final List<Drawable> dralist = new ArrayList<Drawable>();
                // The blank star is the bottom layer; each later entry in the list draws on top of
                // it.
                dralist.add(ContextCompat.getDrawable(ctx, R.drawable.exposition_star_blanko));

                for (String exp : expositionArray) {
                    int drawableID = getExpositionDrawableId(exp);
                    // Codes that are not recognised map to 0 and are skipped.
                    if (drawableID != 0) {
                        dralist.add(ContextCompat.getDrawable(ctx, drawableID));
                    }
                }

                expositionDrawable = new LayerDrawable(dralist.toArray(new Drawable[dralist.size()]));
            }
        }

        return expositionDrawable;
    }

    private int getExpositionDrawableId(String name) {
        int drawableID = 0;

        // Matching ignores case but does not trim, so a code such as " nn" with a leading space
        // maps to 0.
        if (name.equalsIgnoreCase("nn")) {
            drawableID = R.drawable.exposition_star_nn;
        } else if (name.equalsIgnoreCase("no")) {
            drawableID = R.drawable.exposition_star_no;
        } else if (name.equalsIgnoreCase("nw")) {
            drawableID = R.drawable.exposition_star_nw;
        } else if (name.equalsIgnoreCase("oo")) {
            drawableID = R.drawable.exposition_star_oo;
        } else if (name.equalsIgnoreCase("so")) {
            drawableID = R.drawable.exposition_star_so;
        } else if (name.equalsIgnoreCase("ss")) {
            drawableID = R.drawable.exposition_star_ss;
        } else if (name.equalsIgnoreCase("sw")) {
            drawableID = R.drawable.exposition_star_sw;
        } else if (name.equalsIgnoreCase("ww")) {
            drawableID = R.drawable.exposition_star_ww;
        }

        return drawableID;
    }

    public int getDangerLevel() {
        return dangerLevel;
    }

    public AvalancheReport$Elevation getElevation() {
        return elevation;
    }
}
