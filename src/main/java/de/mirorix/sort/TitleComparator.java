/*
 * Compares tours or POIs by trimmed title with a German collator that ignores case, built on first
 * use.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class TitleComparator implements Comparator {

    private Collator collator;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTitles((TourOrPoi) lhs, (TourOrPoi) rhs);
    }

    public int compareTitles(TourOrPoi t0, TourOrPoi t1) {
        String title0 = t0.getTitle();
        String title1 = t1.getTitle();
        // Null titles sort after all others, and two null titles are equal.
        if (title0 == null && title1 == null) {
            return 0;
        } else if (title0 == null) {
            return 1;
        } else if (title1 == null) {
            return -1;
        }

        // Trimming keeps leading or trailing spaces from affecting the order.
        title0 = title0.trim();
        title1 = title1.trim();
        if (collator == null) {
            collator = Collator.getInstance(Locale.GERMAN);
            collator.setStrength(Collator.SECONDARY); // case-insensitive
        }
        return collator.compare(title0, title1);
    }
}
