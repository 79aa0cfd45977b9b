/*
 * Single forecast period that adds an integer temperature, formatted on read, and is created
 * without an owning weather.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;
import de.mirorix.util.WeatherFormatter;

@OAModel
public class PeriodDescription extends WeatherDescription
{
  private int temperature;

  protected PeriodDescription()
  {
    super(null);
  }

  public String getTemperature()
  {
    return WeatherFormatter.format(temperature);
  }
}
