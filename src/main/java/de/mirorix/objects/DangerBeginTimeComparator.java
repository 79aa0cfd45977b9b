/*
 * Orders avalanche report dangers by ascending begin time, so sorting puts the earliest danger
 * first. compare casts both arguments to AvalancheReport$Danger, so any other element type throws
 * ClassCastException.
 */
package de.mirorix.objects;

import java.util.Comparator;

class DangerBeginTimeComparator implements Comparator {

    final AvalancheReport$Report report;

    DangerBeginTimeComparator(final AvalancheReport$Report report) {
        this.report = report;
    }

    public int compare(Object o1, Object o2) {
        return compareBeginTime((AvalancheReport$Danger) o1, (AvalancheReport$Danger) o2);
    }

    public int compareBeginTime(final AvalancheReport$Danger danger1, final AvalancheReport$Danger danger2) {
        return danger1.getBeginTime().compareTo(danger2.getBeginTime());
    }
};
