/*
 * Pins down the distance and speed texts that NumberFormatter and SpeedFormatter give under a
 * German and a US default locale. The default locale is switched before each create call, and
 * every expected string is written out in full, decimal mark and unit included.
 */
package com.c.units;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import de.mirorix.format.NumberFormatter;
import de.mirorix.format.SpeedFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Distance and speed texts in metric and imperial units.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void distanceFollowsTheLocalesUnitSystem() {
        Locale.setDefault(Locale.GERMANY);
        NumberFormatter metric = NumberFormatter.create(context);
        assertEquals("850 m", metric.format(850));
        assertEquals("1,5 km", metric.format(1500));
        // Locale.setDefault changes the whole process and is never reset here, so later tests in
        // the same process see the locale that was set last.
        Locale.setDefault(Locale.US);
        NumberFormatter imperial = NumberFormatter.create(context);
        // 300 m is about 984.25 ft and 3000 m about 1.86 mi, which gives the expected 984 ft and
        // 1.9 mi.
        assertEquals("984 ft", imperial.format(300));
        assertEquals("1.9 mi", imperial.format(3000));
        assertEquals("12.0 km/h", SpeedFormatter.create(context).formatKmh(12));
        // 12 km/h takes 60 / 12 = 5 minutes per kilometre, shown as 5:00.
        assertEquals("5:00 min/km", SpeedFormatter.create(context).formatMinPerKm(12));
    }

    @Test
    public void scaleModesAndRoundedDistances() {
        Locale.setDefault(Locale.GERMANY);
        NumberFormatter formatter = NumberFormatter.create(context);
        assertEquals("5000 m", formatter.formatMapScale(5000));
        assertEquals("10,0 km", formatter.formatMapScale(10000));
        assertEquals("0,5 km", formatter.formatScaledDown(500));
        assertEquals("5000 m", formatter.formatNeverScaleDown(5000));
        // 1234.4 is expected as 1234, with no German grouping dot and no decimal part.
        assertEquals("1234", formatter.formatNoGrouping(1234.4));
        assertEquals("15 m", formatter.formatDistance(17));
        assertEquals("1,0 km", formatter.formatDistance(998));
        // A speed of zero is expected to give 0:00 min/km instead of a failure from dividing by
        // zero.
        assertEquals("0:00 min/km", SpeedFormatter.create(context).formatMinPerKm(0));
    }
}
