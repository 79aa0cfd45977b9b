/*
 * Compares Named items by name through one static CollatorComparator shared by all instances, so
 * its lazily built collator is shared as well.
 */
package de.mirorix.sort;

import java.util.Comparator;

/**
 * Compare items by their name.
 */
public class NameComparator<T extends Named> implements Comparator {

    final private static CollatorComparator collator;
    static {
        collator = new CollatorComparator();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((Named) lhs, (Named) rhs);
    }

    public int compareNames(Named lhs, Named rhs) {
        return collator.compareStrings(lhs.getName(), rhs.getName());
    }
}
