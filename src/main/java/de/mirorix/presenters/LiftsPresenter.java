/*
 * Fills the shared details template with one table row per lift and then per slope of the object's
 * ski resort. Rows come from item(), which marks each with an open or closed class on its bullet
 * cell; with no ski resort data the facts placeholder stays empty.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.Skiresort;
import de.mirorix.objects.Skiresort$Lift;
import de.mirorix.objects.Skiresort$Slope;

import html.template.engine.Template;

/**
 * The lifts and slopes of a ski resort, each marked open or closed.
 */
public class LiftsPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public LiftsPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi resort) {
        template.put("title", escape(getString(R.string.Lifte_Pisten)));
        template.put("subtitle", escape(resort.getTitle()));

        final StringBuilder facts = new StringBuilder();
        final Skiresort skiresort = resort.getSkiresort();
        if (skiresort != null) {
            // Lifts are read by index up to getLiftCount(); slopes follow in a second loop, so all
            // lifts come before any slope.
            for (int i = 0; i < skiresort.getLiftCount(); i++) {
                final Skiresort$Lift lift = skiresort.getLift(i);
                facts.append(item(lift.getName(), lift.getCategoryName(), lift.getLength(), lift.isOpened()));
            }
            for (int i = 0; i < skiresort.getSlopeCount(); i++) {
                final Skiresort$Slope slope = skiresort.getSlope(i);
                facts.append(item(slope.getName(), slope.getDifficulty(), slope.getLength(), slope.isOpened()));
            }
        }
        template.put("facts", facts.toString());
    }

    /**
     * Three cells: the bullet whose class says open or closed, the escaped name with the kind in
     * small print when it is not null, and the length, e.g. 1200 gives "1200 m" while 0 or less
     * gives an empty cell.
     */
    private static String item(final String name, final String kind, final int length, final boolean opened) {
        return "<tr><th class=\"" + (opened ? "open" : "closed") + "\">●</th><td>" + escape(name)
                + (kind != null ? " <small>" + escape(kind) + "</small>" : "") + "</td><td>"
                + (length > 0 ? length + " m" : "") + "</td></tr>";
    }
}
