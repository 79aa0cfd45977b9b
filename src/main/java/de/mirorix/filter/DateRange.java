/*
 * Offers three fixed look-back periods, each with a day count and a label string resource. The
 * start of each period is derived from the current time.
 */
package de.mirorix.filter;

import com.config.freshness.FreshnessConfig;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.DateUtil;

public enum DateRange {
    TWO_WEEKS(14, R.string.zwei_Wochen),
    ONE_MONTH(30, R.string.ein_Monat),
    ONE_YEAR(365, R.string.ein_Jahr);

    private int days;
    private int labelResId;

    private DateRange(int days, final int labelResId) {
        this.days = days;
        this.labelResId = labelResId;
    }

    /**
     * Returns the constant whose day count matches exactly. Any other value, such as 7, falls back
     * to TWO_WEEKS.
     */
    public static DateRange fromDays(int days) {
        for (DateRange dateRange : DateRange.values()) {
            if (dateRange.getDays() == days) {
                return dateRange;
            }
        }
        return TWO_WEEKS;
    }

    public int getDays() {
        return days;
    }

    /**
     * Now minus the day count as converted by FreshnessConfig, so the result moves with each call.
     */
    public long getStartMillis() {
        return System.currentTimeMillis() - FreshnessConfig.getInstance().daysToMillis(getDays());
    }

    public String getStartDateText() {
        return DateUtil.formatDate(getStartMillis());
    }

    public int getLabelResId() {
        return labelResId;
    }
}
