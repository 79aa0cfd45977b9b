/*
 * Day-level weather entry that adds high and low temperatures and an array of sub-day periods to
 * the shared weather fields. getPeriods filters the stored periods by freshness, and getCode falls
 * back to that filtered list when the day itself has no code.
 */
package de.mirorix.objects;

import com.config.freshness.FreshnessConfig;

import de.mirorix.framework.OAModel;
import de.mirorix.util.StringUtil;
import de.mirorix.util.WeatherFormatter;

import java.util.ArrayList;
import java.util.List;

@OAModel
public class DayDescription extends WeatherDescription
{
  private PeriodDescription[] periods;
  private Temperature temperature;

  private final transient Weather weather;

  public DayDescription(final Weather weather)
  {
    super(weather);
    this.weather = weather;
  }

  public String getMaxTemperature()
  {
    return temperature != null ? WeatherFormatter.format(temperature.high) : "";
  }

  public String getMinTemperature()
  {
    return temperature != null ? WeatherFormatter.format(temperature.low) : "";
  }

  public List<PeriodDescription> getPeriods()
  {
    List<PeriodDescription> list = new ArrayList<>();
    if (periods != null)
    {
      // A period is kept only if it has forecast text and its start time plus three hours is still
      // after now; e.g. a period starting at 09:00 is dropped from 12:00 on.
      long currentTime = System.currentTimeMillis();
      for (PeriodDescription p : periods)
      {
        if (p != null && p.hasForecast())
        {
          if ((p.getTime() + FreshnessConfig.getInstance().hoursToMillis(3.0)) > currentTime)
          {
            list.add(p);
          }
        }
      }
    }
    return list;
  }

  @Override
  public String getCode()
  {
    String code = super.getCode();
    if (!StringUtil.isNotEmpty(code))
    {
      // fall back to the first upcoming period that has a code
      List<PeriodDescription> periodList = getPeriods();
      // When more than one period remains, the first upcoming one is skipped. Removing from this
      // freshly built list leaves the stored array untouched.
      if (periodList.size() > 1) periodList.remove(0);
      for (PeriodDescription p : periodList)
      {
        if (p != null && p.hasCode())
        {
          code = p.getCode();
          break;
        }
      }
    }
    // Callers always get a string, empty rather than null, when neither the day nor a period has a
    // code.
    return code != null ? code : "";
  }

}
