/*
 * Builds the HTML of the lower part of a details page by appending blocks to one StringBuilder,
 * for DefaultPresenter and TourDetailPresenter. Each block is a heading() followed by content from
 * text(), titles() or list(). text() and titles() check their input for null and emptiness
 * themselves; list() does not, so its callers test the source collection before they build the
 * entries.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.RegionDescription;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.Weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of a details page below the texts: directions and parking (HTML from the server, as
 * they are), then what the details screen loads with the object, each under its heading. A block
 * the object lacks is left out.
 */
final class DetailBlocks {

    private DetailBlocks() {
    }

    /**
     * Returns an empty string when the item has none of the blocks; the order of calls here is the
     * order of the blocks on the page.
     */
    static String of(final Context context, final DetailedTourOrPoi item) {
        final StringBuilder blocks = new StringBuilder();
        text(blocks, context.getString(R.string.Wegbeschreibung), item.getDirections());
        text(blocks, context.getString(R.string.Parken), item.getParking());
        titles(blocks, context.getString(R.string.Aktuelle_Bedingungen), item.getConditionIds());
        final Weather weather = item.getWeather();
        if (weather != null && weather.isValid()) {
            heading(blocks, context.getString(R.string.Wetter));
            // Only reached when isValid() holds; writes one paragraph "forecast min / max", each
            // of the three parts escaped.
            blocks.append("<p>").append(DetailPresenter.escape(weather.getForecast())).append(' ')
                    .append(DetailPresenter.escape(weather.getMinTemperature())).append(" / ")
                    .append(DetailPresenter.escape(weather.getMaxTemperature())).append("</p>");
        }
        // A null or empty avalanche report gives no block at all, since list() would otherwise
        // still write its heading.
        if (item.getAvalancheReport() != null && !item.getAvalancheReport().isEmpty()) {
            final List<String> regions = new ArrayList<>();
            for (AvalancheReport$AvalancheRegion region : item.getAvalancheReport()) {
                // A region with a date string reads as "name (date)", otherwise just the name; the
                // entry is escaped later in list().
                regions.add(region.getName() + (region.getDateString() != null ? " (" + region.getDateString() + ")" : ""));
            }
            list(blocks, context.getString(R.string.Lawinenbericht), regions);
        }
        if (item.getProtectedAreas() != null && !item.getProtectedAreas().isEmpty()) {
            final List<String> areas = new ArrayList<>();
            for (RegionDescription area : item.getProtectedAreas()) {
                areas.add(area.getTitle());
            }
            list(blocks, context.getString(R.string.Schutzgebiet), areas);
        }
        titles(blocks, context.getString(R.string.Zugehoerige_Objekte), item.getRelatedObjects());
        titles(blocks, context.getString(R.string.Tourenempfehlungen), item.getTourRecommendations());
        titles(blocks, context.getString(R.string.Etappen), item.getStageTours());
        // Access and transit tours belong to a mountain hut, so both lists are skipped when the
        // item has none.
        if (item.getMountainHut() != null) {
            titles(blocks, context.getString(R.string.Zustiege), item.getMountainHut().getAccessTours());
            titles(blocks, context.getString(R.string.Uebergaenge), item.getMountainHut().getTransitTours());
        }
        return blocks.toString();
    }

    private static void heading(final StringBuilder blocks, final String label) {
        blocks.append("<h3>").append(DetailPresenter.escape(label)).append("</h3>");
    }

    private static void text(final StringBuilder blocks, final String label, final String text) {
        // Whitespace-only text counts as empty, so no heading is written without content under it.
        if (text != null && text.trim().length() > 0) {
            heading(blocks, label);
            blocks.append("<p>").append(text).append("</p>");
        }
    }

    /**
     * Each title links to the object's details by the app's own link, which DetailsTabActivity
     * opens.
     */
    private static void titles(final StringBuilder blocks, final String label, final List<TourOrPoi> items) {
        if (items != null && !items.isEmpty()) {
            heading(blocks, label);
            blocks.append("<ul>");
            for (TourOrPoi item : items) {
                blocks.append("<li><a href=\"saarland://").append(item.getType().getName()).append('/').append(item.getId())
                        .append("\">").append(DetailPresenter.escape(item.getTitle())).append("</a></li>");
            }
            blocks.append("</ul>");
        }
    }

    /**
     * Writes the heading and the list even for an empty entries list, so callers only call it once
     * they know there are entries.
     */
    private static void list(final StringBuilder blocks, final String label, final List<String> entries) {
        heading(blocks, label);
        blocks.append("<ul>");
        for (String entry : entries) {
            blocks.append("<li>").append(DetailPresenter.escape(entry)).append("</li>");
        }
        blocks.append("</ul>");
    }
}
