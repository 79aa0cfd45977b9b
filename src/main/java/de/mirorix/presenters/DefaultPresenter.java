/*
 * Fills the shared details template for a point of interest: title and category, a facts table
 * with altitude and distance, then the texts and the blocks from DetailBlocks. Each fact is
 * appended only when its value exists, so the facts placeholder may end up an empty string.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.format.FormatterFactory;
import de.mirorix.format.TourOrPoiFormatter;
import de.mirorix.objects.DetailedTourOrPoi;

import html.template.engine.Template;

/**
 * Details of a point of interest: altitude, distance from here, the texts and the blocks loaded
 * with it.
 */
public class DefaultPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public DefaultPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi poi) {
        final FormatterFactory formatters = FormatterFactory.create(getContext());
        template.put("title", escape(poi.getTitle()));
        template.put("subtitle", escape(poi.getCategoryName()));

        final StringBuilder facts = new StringBuilder();
        // An altitude of zero or less is taken as unknown and gives no row.
        if (poi.getAltitude() > 0) {
            facts.append(row(getString(R.string.Hoehenmeter), formatters.numberFormatter().formatNeverScaleDown(poi.getAltitude())));
        }
        // Without a geolocation there is nothing to measure from, so no distance row is built.
        if (poi.hasGeolocation()) {
            final TourOrPoiFormatter format = formatters.tourOrPoiFormatter();
            facts.append(row(getString(R.string.Entfernung), format.formatPoiDistance(poi)));
        }
        template.put("facts", facts.toString());

        template.put("text", TextBlocks.of(poi));
        template.put("blocks", DetailBlocks.of(getContext(), poi));
    }
}
