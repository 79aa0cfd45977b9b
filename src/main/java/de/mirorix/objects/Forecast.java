/*
 * Holds the parsed multi-day forecast and the time it was generated, with index access to days,
 * the earliest day, and a three-hour freshness check.
 */
package de.mirorix.objects;

import com.config.freshness.FreshnessConfig;

import de.mirorix.framework.OAModel;
import de.mirorix.util.DateUtil;

import java.util.ArrayList;

@OAModel
class Forecast
{
  private ArrayList<DayDescription> days;
  private String forecast_generated;

  public Forecast()
  {
  }

  public DayDescription getDay(int index)
  {
    return days != null ? days.get(index) : null;
  }

  public DayDescription getEarliestDay()
  {
    DayDescription first = null;
    if (days != null)
    {
      for (DayDescription day : days)
      {
        // On equal times the earlier list entry is kept; with no days the result is null.
        if (first == null || day.getTime() < first.getTime())
        {
          first = day;
        }
      }
    }
    return first;
  }

  public boolean isUpToDate()
  {
    long currentTime = System.currentTimeMillis();
    // Without a generation time the base is 0, so the forecast counts as outdated.
    long generatedTime = forecast_generated != null ? DateUtil.parseDate(forecast_generated) : 0;
    return (generatedTime + FreshnessConfig.getInstance().hoursToMillis(3.0)) > currentTime;
  }

  public int getCountOfDays()
  {
    return days != null ? days.size() : 0;
  }
}
