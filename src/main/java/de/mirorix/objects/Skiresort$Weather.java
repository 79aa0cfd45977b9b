/*
 * Turns today's weather fields into one temperature and one icon resource id, preferring the top
 * value over the base value.
 */
package de.mirorix.objects;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.OAModel;

@OAModel
public class Skiresort$Weather {
    /**
     * Temperature on top of the summit.
     */
    private int todayTopTemperature;

    /**
     * Temperature in skiresorts base.
     */
    private int todayBaseTemperature;
    /**
     * weather indicator at the top (takes precedence over {@link #todayBaseType})
     */
    private String todayTopType;
    /**
     * weather indicator  when seen from the base
     */
    private String todayBaseType;

    /**
     * @return weather temperature
     */
    public int getTemperature() {
        // Integer.MAX_VALUE marks a missing top temperature, and only then is the base temperature
        // used.
        return todayTopTemperature != Integer.MAX_VALUE ? todayTopTemperature : todayBaseTemperature;
    }

    /**
     * @return the drawable weather resource id
     */
    public int getDrawableId() {
        // The fallback is chosen by null alone: a top type that is set but not recognised does not
        // fall back to the base type, and it ends as no_weather.
        String type = (todayTopType != null) ? todayTopType : todayBaseType;
        // This default is returned when both types are null or no branch below matches.
        int id = R.drawable.no_weather;
        if (type != null) {
            // Matching uses exact, case-sensitive equals. Example: top null and base
            // "Weathertype.Rain" gives weather_h.
            if (type.equals("Weathertype.Sun")) {
                id = R.drawable.weather_a;
            } else if (type.equals("Weathertype.MostlySunnySlightlyCloudy")) {
                id = R.drawable.weather_b;
            } else if (type.equals("Weathertype.SlightlyCloudy")) {
                id = R.drawable.weather_c;
            } else if (type.equals("Weathertype.Overcast")) {
                id = R.drawable.weather_e;
            } else if (type.equals("Weathertype.RainShowers")) {
                id = R.drawable.weather_i;
            } else if (type.equals("Weathertype.SnowShowers")) {
                id = R.drawable.weather_m;
            } else if (type.equals("Weathertype.LightRain")) {
                id = R.drawable.weather_j;
            } else if (type.equals("Weathertype.Rain")) {
                id = R.drawable.weather_h;
            } else if (type.equals("Weathertype.SleetShowers") || type.equals("Weathertype.Sleet")) {
                id = R.drawable.weather_r;
            } else if (type.equals("Weathertype.Snow")) {
                id = R.drawable.weather_p;
            } else if (type.equals("Weathertype.Foggy")) {
                id = R.drawable.weather_t;
            }
        }
        return id;
    }

}
