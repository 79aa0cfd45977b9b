/*
 * Fills the shared details template for a reported condition. It sets the title and a fixed
 * subtitle, then a facts table of inspection date, weather and risk notes, then the short and long
 * texts from TextBlocks.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.util.DateUtil;

import html.template.engine.Template;

/**
 * A reported condition: day of inspection, weather, risks and the description.
 */
public class ConditionPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public ConditionPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi condition) {
        template.put("title", escape(condition.getTitle()));
        template.put("subtitle", escape(getString(R.string.Aktuelle_Bedingung)));
        // A parse result of zero or less counts as no date, so the row gets null and row() leaves
        // the date out.
        final long inspected = DateUtil.parseDate(condition.getDayOfInspection());
        template.put("facts", row(getString(R.string.Datum), inspected > 0 ? DateUtil.formatDate(inspected) : null)
                + row(getString(R.string.Wetter), condition.getWeatherDescription())
                + row(getString(R.string.Hinweise), condition.getRiskDescription()));
        template.put("text", TextBlocks.of(condition));
    }
}
