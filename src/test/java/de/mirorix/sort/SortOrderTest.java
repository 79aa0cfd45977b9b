/*
 * Sorts three hand-made tours with each sort type's comparator and compares the resulting order by
 * their titles joined into one string. A second test checks that a missing title and a missing
 * position end up last.
 */
package de.mirorix.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import de.mirorix.detaillist.SortType;
import de.mirorix.objects.TourOrPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sort tabs of a list, each order as SortType hands out its comparator.
 */
@RunWith(RobolectricTestRunner.class)
public class SortOrderTest {

    private static TourOrPoi tour(String title, int time, double length, int difficulty, double latitude) {
        TourOrPoi tour = new TourOrPoi();
        tour.setTitle(title);
        tour.setTime(time);
        tour.setLength(length);
        tour.setDifficulty(difficulty);
        tour.setLatitude(latitude);
        // A latitude of 0 also zeroes the longitude, so such a tour has no position at all; every
        // other tour sits at longitude 7.0 like the reference point, so distances differ by
        // latitude only.
        tour.setLongitude(latitude == 0 ? 0 : 7.0);
        return tour;
    }

    private static String order(SortType type, List<TourOrPoi> tours) {
        // Sorting a copy keeps the shared Arrays.asList list in its first order for the next
        // assertion.
        List<TourOrPoi> sorted = new ArrayList<>(tours);
        Collections.sort(sorted, type.getComparator());
        StringBuilder titles = new StringBuilder();
        for (TourOrPoi tour : sorted) {
            // A null title prints as "-" and the others are trimmed, so " b" reads as "b" in the
            // result.
            titles.append(tour.getTitle() == null ? "-" : tour.getTitle().trim());
        }
        return titles.toString();
    }

    @Test
    public void eachTabSortsByItsValue() {
        List<TourOrPoi> tours = Arrays.asList(
                tour(" b", 90, 12000, 3, 49.3),
                tour("A", 0, 3000, 1, 49.5),
                tour("c", 45, 7000, 2, 0));
        // Expected in spite of the leading blank in " b" and the lower-case b and c.
        assertEquals("Abc", order(SortType.ALPHABET, tours));
        // a tour without a time goes last
        assertEquals("cbA", order(SortType.DURATION, tours));
        // Lengths 3000 < 7000 < 12000 and difficulties 1 < 2 < 3 both give A, c, b; durations 45,
        // 90 with the 0 last give "cbA".
        assertEquals("Acb", order(SortType.LENGTH, tours));
        assertEquals("Acb", order(SortType.DIFFICULTY, tours));
        // The map tab hands out no comparator.
        assertNull(SortType.MAP.getComparator());
    }

    @Test
    public void missingTitlesAndPositionsGoLast() {
        assertEquals("A-", order(SortType.ALPHABET, Arrays.asList(tour(null, 1, 1, 1, 1), tour("A", 1, 1, 1, 1))));
        Location saarbruecken = new Location("test");
        saarbruecken.setLatitude(49.24);
        saarbruecken.setLongitude(7.0);
        List<TourOrPoi> tours = new ArrayList<>(Arrays.asList(tour("far", 1, 1, 1, 49.5), tour("none", 1, 1, 1, 0),
                tour("near", 1, 1, 1, 49.3)));
        Collections.sort(tours, new DistanceComparator<TourOrPoi>(saarbruecken));
        // From latitude 49.24 the tour at 49.3 is nearer than the one at 49.5, so "near" leads and
        // the position-less "none" is expected third.
        assertEquals("near", tours.get(0).getTitle());
        assertEquals("none", tours.get(2).getTitle());
    }
}
