/*
 * Orders tours or POIs by a date string that a DateExtractor reads from each item and that is
 * parsed with a fixed pattern. The factory methods choose the extractor, and the constructor is
 * private, so every instance has one.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Use a DateExtractor to provide date values suitable for comparison.
 */
public class DateComparator implements Comparator {

    private SimpleDateFormat dateFormat;
    private DateExtractor extractor;

    public static DateComparator byInspectionDate() {
        final DateComparator byInspectionDate = new DateComparator();
        byInspectionDate.extractor = new InspectionDateExtractor();
        return byInspectionDate;
    }

    public static DateComparator bySnowDate() {
        final DateComparator bySnowDate = new DateComparator();
        bySnowDate.extractor = new SnowDateExtractor();
        return bySnowDate;
    }

    private DateComparator() {
        // The pattern has no zone part, so parsing uses the default time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.GERMAN);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDates((TourOrPoi) lhs, (TourOrPoi) rhs);
    }

    /**
     * Each side is parsed on its own, and a null or unparseable string counts as missing. With
     * both dates present, dateT1.compareTo(dateT0) puts the later date first. If only t0 has a
     * date the result is -1, if only t1 has one it is 1, and two missing dates compare as 0.
     */
    public int compareDates(TourOrPoi t0, TourOrPoi t1) {
        Date dateT0, dateT1;
        {
            String dateStringT0 = extractor.extractDate(t0);
            dateT0 = null;
            if (dateStringT0 != null) {
                try {
                    dateT0 = dateFormat.parse(dateStringT0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        {
            String dateStringT1 = extractor.extractDate(t1);
            dateT1 = null;
            if (dateStringT1 != null) {
                try {
                    dateT1 = dateFormat.parse(dateStringT1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // later dates first, missing dates last
        return dateT1 != null && dateT0 != null ? dateT1.compareTo(dateT0) : dateT0 != null
                ? -1
                : dateT1 != null ? 1 : 0;
    }
}
