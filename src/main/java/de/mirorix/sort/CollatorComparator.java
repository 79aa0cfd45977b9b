/*
 * Compares strings after trimming, using a German-locale collator at secondary strength, so case
 * differences are ignored while accents still count.
 */
package de.mirorix.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CollatorComparator implements Comparator {

    private Collator collator;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStrings((String) lhs, (String) rhs);
    }

    public int compareStrings(String lhs, String rhs) {
        lhs = lhs.trim();
        rhs = rhs.trim();
        // The collator is created on first use and then reused by this instance.
        if (collator == null) {
            collator = Collator.getInstance(Locale.GERMAN);
            collator.setStrength(Collator.SECONDARY); // case-insensitive
        }
        return collator.compare(lhs, rhs);
    }
}
