/*
 * Fills the shared details template for an offer: title and category, a single price row, then the
 * short and long texts.
 */
package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.format.FormatterFactory;
import de.mirorix.objects.DetailedTourOrPoi;

import html.template.engine.Template;

/**
 * Details of an offer: the price and the texts.
 */
public class OfferPresenter extends DetailPresenter<DetailedTourOrPoi> {

    public OfferPresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi offer) {
        template.put("title", escape(offer.getTitle()));
        template.put("subtitle", escape(offer.getCategoryName()));

        // The price text wins; a bare price is shown as a number.
        String price = offer.getPriceText();
        // With no price text and a price of zero or less, price stays null and row() drops the
        // price row, leaving the facts placeholder empty.
        if (price == null && offer.getPrice() > 0) {
            price = FormatterFactory.create(getContext()).numberFormatter().formatNoGrouping(offer.getPrice());
        }
        template.put("facts", row(getString(R.string.Preis), price));

        template.put("text", TextBlocks.of(offer));
    }
}
