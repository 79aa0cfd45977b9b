package de.mirorix.presenters;

import de.mirorix.objects.DetailedTourOrPoi;

/**
 * The text part of a details page: the short text in bold, then the long text. Both come from the
 * server as HTML and are inserted as they are.
 */
final class TextBlocks {

    private TextBlocks() {
    }

    static String of(final DetailedTourOrPoi item) {
        final StringBuilder text = new StringBuilder();
        if (item.getShortText() != null) {
            text.append("<p><b>").append(item.getShortText()).append("</b></p>");
        }
        if (item.getLongText() != null) {
            text.append("<p>").append(item.getLongText()).append("</p>");
        }
        return text.toString();
    }
}
