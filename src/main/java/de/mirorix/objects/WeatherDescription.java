/*
 * Shared weather fields for a day or a period: label, code, text, date, precipitation, wind and
 * snow values, each formatted for display on read. The code is turned into a drawable resource
 * name, and the drawable id is found by reflection on R.drawable. The id and an encoded image
 * string are then cached in transient fields.
 */
package de.mirorix.objects;

import de.mirorix.application.MyApplication;
import de.mirorix.framework.OAModel;
import de.mirorix.image.ImageHelper;
import de.mirorix.image.MediaStoreHelper;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.DateUtil;
import de.mirorix.util.Logger;
import de.mirorix.util.StringUtil;
import de.mirorix.util.WeatherFormatter;
import de.mirorix.util.WindDirectionUtil;

import java.util.Locale;

@OAModel
public class WeatherDescription
{
  private String label;
  private String code;
  private String text;
  private String date;
  private float precipitation;
  private String windDirection;
  private int windSpeed;
  private float snowFallTotal;
  private int snowLine;

  private final transient Weather weather;

  private transient String mImageString;
  private transient int mImageId;

  public WeatherDescription(final Weather weather)
  {
    this.weather = weather;
  }

  public String getLabel()
  {
    // Falls back to the formatted day name of the parsed date when no label is set.
    return StringUtil.isNotEmpty(label) ? label : DateUtil.formatDay(getTime());
  }

  public String getDateString()
  {
    long time = getTime();
    return DateUtil.formatDay(time) + ", " + DateUtil.formatDate(time);
  }

  public String getTimeOfDayString()
  {
    return DateUtil.formatTimeOfDay(getTime());
  }

  public long getTime()
  {
    return  DateUtil.parseDate(date);
  }

  public boolean hasCode()
  {
    return StringUtil.isNotEmpty(getCode());
  }

  public String getCode()
  {
    return code;
  }

  public boolean hasForecast()
  {
    return StringUtil.isNotEmpty(text);
  }

  public String getForecast()
  {
    return text;
  }

  public int getImageId()
  {
    // 0 also means not yet computed, so a failed lookup is repeated on every call.
    if (mImageId == 0)
    {
      mImageId = getImageIdFromResourceName(getImageResourceName(getCode()));
    }
    return mImageId;
  }

  public String getImageString()
  {
    if (mImageString == null)
    {
      mImageId = getImageId();
      // An empty string marks that there is no image; it is cached, so the lookup is not retried.
      mImageString = (mImageId > 0) ? MediaStoreHelper.encodeToString(ImageHelper.decodeResource(mImageId)) : "";
    }
    return mImageString;
  }


  public String getPrecipitation()
  {
    return WeatherFormatter.format(precipitation);
  }

  public String getWindDirection()
  {
    return WindDirectionUtil.getDisplayName(MyApplication.getAppContext(), windDirection);
  }

  public int getWindDirectionImageId()
  {
    // Lowercased with a fixed locale so the resource name does not depend on the device locale;
    // e.g. "NW" gives wind_direction_nw.
    return windDirection != null ? getImageIdFromResourceName("wind_direction_" + windDirection.toLowerCase(Locale.GERMANY)) : 0;
  }

  public String getWindSpeed()
  {
    return String.format(Locale.getDefault(), "%s (%s)", WeatherFormatter.formatWindSpeed(windSpeed), WeatherFormatter.formatWindForce(windSpeed));
  }

  public String getSnowLine()
  {
    return WeatherFormatter.formatSnowLine((float) snowLine);
  }


  public String getSnowfall()
  {
    return WeatherFormatter.formatSnowfall(snowFallTotal);
  }

  private String getImageResourceName(final String c)
  {
    String code = "";
    if (c != null)
    {
      // Each of the letters S, N, C, O, R and L becomes an underscore plus its lowercase form, and
      // other characters stay. E.g. "SN" becomes "_s_n", then "s_n" once the leading underscore is
      // stripped.
      code = c.replace("S", "_s")
          .replace("N", "_n")
          .replace("C", "_c")
          .replace("O", "_o")
          .replace("R", "_r")
          .replace("L", "_l");
    }
    return code.startsWith("_") ? code.substring(1) : code;
  }

  private int getImageIdFromResourceName(String resourceName)
  {
    int id = 0;
    // the drawable id is looked up by its field name
    try
    {
      // The field is read statically. A missing name throws, is logged, and leaves the id at 0.
      id = R.drawable.class.getField(resourceName).getInt(null);
    } catch (Exception e)
    {
      Logger.warn(getClass(), "resource could not be found: "+ resourceName +".png - " + e.getMessage());
    }
    return id;
  }
}
