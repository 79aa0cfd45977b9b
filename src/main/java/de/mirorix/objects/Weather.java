/*
 * Wraps a weather response, a forecast and a location label. Most getters answer for today, taken
 * as the earliest forecast day. isValid requires a valid response plus a forecast generated within
 * the last three hours.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

@OAModel
public class Weather
{
  private Response response;
  private Forecast forecast;
  private String location;

  public Weather()
  {
  }

  public boolean isValid()
  {
    return response != null && response.isValid() && forecast != null && forecast.isUpToDate();
  }

  public void setLocationString(String location)
  {
    this.location = location;
  }

  public String getLocation()
  {
    return location != null ? location : "";
  }

  public boolean hasForecast()
  {
    return getToday().hasForecast();
  }

  public String getForecast()
  {
    return getToday().getForecast();
  }

  public String getMaxTemperature()
  {
    return getToday().getMaxTemperature();
  }

  public String getMinTemperature()
  {
    return getToday().getMinTemperature();
  }

  public boolean hasImage()
  {
    // Relies on getImageString returning an empty string, not null, when no image resolves.
    return !getToday().getImageString().equals("");
  }

  public String getImageString()
  {
    return getToday().getImageString();
  }

  public int getImageId()
  {
    return getToday().getImageId();
  }

  public int getCountOfDays()
  {
    return forecast != null ? forecast.getCountOfDays() : 0;
  }

  public DayDescription getDay(int index)
  {
    return forecast != null ? forecast.getDay(index) : null;
  }

  private DayDescription getToday()
  {
    // Without a forecast day a new empty DayDescription is returned, so delegating getters give
    // empty temperatures instead of failing on null.
    DayDescription today = forecast != null ? forecast.getEarliestDay() : null;
    if (today == null)
    {
      today = new DayDescription(this);
    }
    return today;
  }
}
