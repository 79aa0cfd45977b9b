/*
 * Holds one day's danger summary as strings: the date and the all-day, low and high levels. The
 * validity window starts one millisecond after the parsed date and ends one day after it. A null
 * date gives 0 for both ends.
 */
package de.mirorix.objects;

import com.config.freshness.FreshnessConfig;

import de.mirorix.framework.OAModel;
import de.mirorix.util.DateUtil;

public
@OAModel
class AvalancheReport$DangerOverview {
    private String date;
    private String allday;
    private String low;
    private String high;

    public long getFromDateMillis() {
        return date != null ? DateUtil.parseDate(date) + 1 : 0;
    }

    public long getToDateMillis() {
        return date != null ? DateUtil.parseDate(date) + FreshnessConfig.getInstance().daysToMillis(1.0) : 0;
    }

    public String getAllDay() {
        return allday;
    }

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }
}
