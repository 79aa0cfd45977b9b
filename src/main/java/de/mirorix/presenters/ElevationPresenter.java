/*
 * Fills the shared details template with an elevation chart for a tour, the tour title as subtitle
 * and an ascent row from AscentRow. The chart file path comes from ElevationImages, which also
 * draws it when it is missing.
 */
package de.mirorix.presenters;

import android.content.Context;
import android.net.Uri;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.format.FormatterFactory;
import de.mirorix.image.ElevationImages;
import de.mirorix.objects.DetailedTourOrPoi;

import html.template.engine.Template;

import java.io.File;

/**
 * The elevation profile: the chart image drawn from the geometry and the ascent. The image is
 * drawn once into the cache and reused.
 */
public class ElevationPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public ElevationPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi tour) {
        template.put("title", escape(getString(R.string.Hoehenprofil)));
        template.put("subtitle", escape(tour.getTitle()));

        final File image = ElevationImages.elevationFileFor(getContext(), tour);
        // The || short-circuits, so generateElevationImage runs only when the file does not exist
        // yet; when there is no path or drawing fails, a no-data text takes the place of the
        // image.
        if (image != null && (image.exists() || ElevationImages.generateElevationImage(getContext(), tour))) {
            template.put("image", "<img src=\"" + Uri.fromFile(image) + "\" alt=\"\">");
        } else {
            template.put("text", escape(getString(R.string.Keine_Angabe)));
        }
        // The ascent row is filled whether or not the image could be shown.
        template.put("facts", AscentRow.of(FormatterFactory.create(getContext()).numberFormatter(),
                getString(R.string.Hoehenmeter), tour));
    }
}
