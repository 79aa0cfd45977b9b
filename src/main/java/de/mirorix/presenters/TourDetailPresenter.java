/*
 * Fills the shared details template for a tour: title and category, a facts table of length,
 * duration, difficulty and ascent, then the texts and the DetailBlocks. One NumberFormatter serves
 * both the length row and AscentRow.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.format.DurationFormat;
import de.mirorix.format.FormatterFactory;
import de.mirorix.format.NumberFormatter;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.TourDifficulty;

import html.template.engine.Template;

/**
 * Details of a tour, a planned tour or a track: length, time, difficulty, ascent, the texts and
 * the blocks loaded with it.
 */
public class TourDetailPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public TourDetailPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi tour) {
        final FormatterFactory formatters = FormatterFactory.create(getContext());
        final NumberFormatter numbers = formatters.numberFormatter();
        template.put("title", escape(tour.getTitle()));
        template.put("subtitle", escape(tour.getCategoryName()));

        final StringBuilder facts = new StringBuilder();
        if (tour.getLength() > 0) {
            facts.append(row(getString(R.string.Strecke), numbers.format(tour.getLength())));
        }
        // A time of zero or less is treated as unknown; otherwise it is formatted in the HH_MM_h
        // pattern.
        if (tour.getTime() > 0) {
            facts.append(row(getString(R.string.Dauer),
                    formatters.durationFormatter().format(DurationFormat.HH_MM_h, tour.getTime())));
        }
        final TourDifficulty difficulty = tour.getTourDifficulty();
        // NONE counts as no difficulty, the same as null, and gives no row.
        if (difficulty != null && difficulty != TourDifficulty.NONE) {
            facts.append(row(getString(R.string.Schwierigkeit), difficulty.getName()));
        }
        // The ascent row is appended with no check here; AscentRow decides what it holds.
        facts.append(AscentRow.of(numbers, getString(R.string.Hoehenmeter), tour));
        template.put("facts", facts.toString());

        template.put("text", TextBlocks.of(tour));
        template.put("blocks", DetailBlocks.of(getContext(), tour));
    }
}
