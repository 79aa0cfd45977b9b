/*
 * Fills the shared details template for a region rather than a tour or point: the title, a
 * subtitle only for protected areas, and a numbered list of the region's top tours in the text
 * placeholder.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.RegionDescription;
import de.mirorix.objects.TourOrPoi;

import html.template.engine.Template;

/**
 * The description page of a region: its title, whether it is a protected area, and its ten best
 * tours.
 */
public class RegionDescriptionPresenter extends DetailPresenter<RegionDescription> {

    public RegionDescriptionPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final RegionDescription region) {
        template.put("title", escape(region.getTitle()));
        // For other regions the subtitle is set to an empty string rather than left unset.
        template.put("subtitle", region.isProtectedArea() ? escape(getString(R.string.Schutzgebiet)) : "");

        StringBuilder tours = new StringBuilder();
        // With no top tours the text placeholder gets an empty string and no heading.
        if (region.getTopTenTours() != null && !region.getTopTenTours().isEmpty()) {
            tours.append("<h2>").append(escape(getString(R.string.Top_10_Touren))).append("</h2><ol>");
            // Every tour the region gives is listed in its order, as an escaped title without a
            // link.
            for (TourOrPoi tour : region.getTopTenTours()) {
                tours.append("<li>").append(escape(tour.getTitle())).append("</li>");
            }
            tours.append("</ol>");
        }
        template.put("text", tours.toString());
    }
}
