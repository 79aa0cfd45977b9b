/*
 * Fills the shared details template for a ski resort: title and category, a facts table built from
 * the resort's Skiresort data, then the texts. Each group of facts is added only when its part of
 * the data is present, and row() drops any row whose value ends up empty.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.Skiresort;
import de.mirorix.objects.Skiresort$General;
import de.mirorix.objects.Skiresort$Snow;

import html.template.engine.Template;

/**
 * A ski resort: open lifts and slopes, altitudes, snow, weather and the texts.
 */
public class SkiResortPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public SkiResortPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi resort) {
        template.put("title", escape(resort.getTitle()));
        template.put("subtitle", escape(resort.getCategoryName()));

        final StringBuilder facts = new StringBuilder();
        final Skiresort skiresort = resort.getSkiresort();
        if (skiresort != null) {
            final Skiresort$General general = skiresort.getGeneral();
            if (general != null) {
                // Reads as open/total with the open percentage, e.g. 8 open of 10 lifts with a
                // percentage of 80 gives "8/10 (80 %)".
                facts.append(row(getString(R.string.Lifte_Pisten), general.getLiftsOpen() + "/" + general.getLiftsTotal()
                        + " (" + skiresort.getSkiresortOpenedPercentage() + " %)"));
            }
            // A base of 0 is allowed but the top must be above 0, e.g. base 0 and top 1200 give "0
            // - 1200 m".
            if (skiresort.getAltitudeBase() >= 0 && skiresort.getAltitudeTop() > 0) {
                facts.append(row(getString(R.string.Hoehenmeter), skiresort.getAltitudeBase() + " - " + skiresort.getAltitudeTop() + " m"));
            }
            final Skiresort$Snow snow = skiresort.getSnow();
            if (snow != null) {
                // Snow depths at base and top are shown whenever snow data exists, even if both
                // are zero.
                facts.append(row(getString(R.string.Schneehoehe), snow.getSnowfallTotalBase() + " - " + snow.getSnowfallTotalTop() + " cm"));
                // This row is dropped when the last snowfall is null or empty.
                facts.append(row(getString(R.string.Letzter_Schneefall), snow.getLastSnowfall()));
            }
            if (skiresort.getWeather() != null) {
                // Only the temperature is shown, with " °C" appended.
                facts.append(row(getString(R.string.Wetter), skiresort.getWeather().getTemperature() + " °C"));
            }
        }
        template.put("facts", facts.toString());

        template.put("text", TextBlocks.of(resort));
    }
}
