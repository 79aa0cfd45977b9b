/*
 * Fills the shared details template with statistics, under a fixed title with the object's name as
 * subtitle. A GPXTrack gets length, movement time, ascent and average speed; any other object gets
 * only length and ascent.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.format.DurationFormat;
import de.mirorix.format.FormatterFactory;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GPXTrack;

import html.template.engine.Template;

/**
 * The statistics of a recorded track: length, time in motion, ascent and average speed.
 */
public class TrackStatisticPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public TrackStatisticPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi item) {
        final FormatterFactory formatters = FormatterFactory.create(getContext());
        template.put("title", escape(getString(R.string.Statistik)));
        template.put("subtitle", escape(item.getTitle()));

        final StringBuilder facts = new StringBuilder();
        // Length has no greater-than-zero check, so this row appears whenever the formatter
        // returns text.
        facts.append(row(getString(R.string.Strecke), formatters.numberFormatter().format(item.getLength())));
        if (item instanceof GPXTrack) {
            final GPXTrack track = (GPXTrack) item;
            // The movement time is kept in seconds, the formatter takes minutes.
            facts.append(row(getString(R.string.Dauer),
                    formatters.durationFormatter().format(DurationFormat.HH_MM_h, track.getMovementTime() / 60.0)));
            facts.append(AscentRow.of(formatters.numberFormatter(), getString(R.string.Hoehenmeter), track));
            // The label is only the average sign; the value is the track's average speed from the
            // speed formatter in km/h.
            facts.append(row("Ø", formatters.speedFormatter().formatKmh(track.getAverageSpeed())));
        } else {
            // Other objects keep the ascent row, but get no time or speed.
            facts.append(AscentRow.of(formatters.numberFormatter(), getString(R.string.Hoehenmeter), item));
        }
        template.put("facts", facts.toString());
    }
}
