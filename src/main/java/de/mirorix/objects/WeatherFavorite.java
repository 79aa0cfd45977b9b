/*
 * Holds a weather location shown as a map marker: coordinates, a title, an object id and the last
 * fetched Weather. A local favorite from createLocal starts with no id, coordinates or weather;
 * callers fill these later through setLocation, setObjectId and setWeather. Its id stays valid
 * only while the device is near the stored spot. Non-local favorites compare by coordinates and
 * title, local ones by identity. The marker, its snippet and the info window action are all built
 * from these fields.
 */
package de.mirorix.objects;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.framework.OAModel;
import de.mirorix.geo.LatLngE6;
import de.mirorix.geo.MapDataItem;
import de.mirorix.geo.MapObject;
import de.mirorix.image.DisplayUtil;
import de.mirorix.location.LocationTracker;
import de.mirorix.maps.InfoWindowOption;
import de.mirorix.util.StringUtil;

import java.util.Set;

@OAModel
public class WeatherFavorite implements MapObject {

    private String mObjectId;
    private boolean mIsLocal;

    private Weather mWeather;
    private double mLatitude;
    private double mLongitude;

    private String mTitle;

    public WeatherFavorite(final String objectId, final String title, final double latitude, final double longitude, final Weather weather) {
        this (objectId, title, latitude, longitude, weather, false);
    }

    private WeatherFavorite(final String objectId, final String title, final double latitude, final double longitude, final Weather weather, final boolean isLocal) {
        mObjectId = objectId;
        mTitle = title;
        mLatitude = latitude;
        mLongitude = longitude;
        mWeather = weather;

        mIsLocal = isLocal;
    }

    public void setWeather(final Weather weather) {
        mWeather = weather;
    }

    public void setObjectId(final String objectId) {
        mObjectId = objectId;
    }

    /**
     * For a non-local favorite this changes hashCode and equals, so don't call it while the object
     * sits in a hash-based collection.
     */
    public void setLocation(final Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    /**
     * A local favorite always reports the resource string, whatever title it was built with.
     */
    public String getTitle() {
        if (isLocal()) {
            return MyApplication.getInstance().getString(R.string.Lokales_Wetter);
        } else {
            return mTitle;
        }
    }

    public String getObjectId() {
        return mObjectId;
    }

    /**
     * Returns null while either coordinate is NaN, which holds for a local favorite until
     * setLocation is called.
     */
    public Location getLocation() {
        final Location location;
        if (!Double.isNaN(mLatitude) && !Double.isNaN(mLongitude)) {
            location = new Location("weatherFavorite");
            location.setLatitude(mLatitude);
            location.setLongitude(mLongitude);
        } else {
            location = null;
        }
        return location;
    }

    /**
     * Weather counts only if the object id is valid and the weather reports itself valid, so a
     * local favorite's weather becomes invalid once the device moves away.
     */
    public boolean hasValidWeather() {
        return (hasValidObjectId() && mWeather != null && mWeather.isValid());
    }

    public boolean hasObjectId() {
        return (mObjectId != null);
    }

    public boolean hasValidObjectId() {
        boolean result = false;
        // A local id is valid only if it is set, both locations are known, and the current
        // location is under 250 metres (Location.distanceTo measures metres) from the stored
        // point; for example, 249 m passes and 250 m fails.
        if (mIsLocal) {
            if (hasObjectId()) {
                final Location weatherFavoriteLocation = getLocation();
                final Location currentLocation = LocationTracker.getInstance().getLocation();
                if (weatherFavoriteLocation != null && currentLocation != null &&
                        currentLocation.distanceTo(weatherFavoriteLocation) < 250) {
                    result = true;
                }
            }
        } else {
            result = hasObjectId();
        }
        return result;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public Weather getWeather() {
        return mWeather;
    }

    /**
     * Starts with NaN coordinates, so getLocation returns null, and a null object id, so
     * hasValidObjectId stays false until both are filled.
     */
    public static WeatherFavorite createLocal() {
        return new WeatherFavorite(null, MyApplication.getInstance().getString(R.string.Lokales_Wetter), Double.NaN, Double.NaN, null, true);
    }

    @Override
    public int hashCode() {
        final int result;
        // Local favorites use identity hashing, matching equals; non-local ones hash the same
        // fields that equals compares.
        if (mIsLocal) {
            result = super.hashCode();
        } else {
            final int prime = 31;
            int tmp = 1;
            tmp = prime * tmp + ((mIsLocal) ? 1231 : 1237);
            long temp;
            temp = Double.doubleToLongBits(mLatitude);
            tmp = prime * tmp + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(mLongitude);
            tmp = prime * tmp + (int) (temp ^ (temp >>> 32));
            tmp = prime * tmp + ((mTitle == null) ? 0 : mTitle.hashCode());
            result = tmp;
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        final boolean result;
        if (mIsLocal) {
            result = super.equals(obj);
        } else {
            if (this == obj) {
                result = true;
            } else if (obj == null) {
                result = false;
            } else if (getClass() != obj.getClass()) {
                result = false;
            } else {
                final WeatherFavorite other = (WeatherFavorite) obj;
                if (mIsLocal != other.mIsLocal) {
                    result = false;
                } else if (Double.doubleToLongBits(mLatitude) != Double.doubleToLongBits(other.mLatitude)) {
                    result = false;
                } else if (Double.doubleToLongBits(mLongitude) != Double.doubleToLongBits(other.mLongitude)) {
                    result = false;
                } else if (mTitle == null) {
                    if (other.mTitle != null) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else if (!mTitle.equals(other.mTitle)) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Builds the marker snippet: an optional forecast line, then maximum and minimum temperature.
     * For example, forecast "Sunny" with 12 and 3 gives "Sunny\n12 / 3". Without weather it
     * returns a resource placeholder text.
     */
    private String getSnippet() {
        final String snippet;
        if (mWeather != null) {
            final StringBuilder builder = new StringBuilder();
            if (mWeather.hasForecast()) {
                builder.append(mWeather.getForecast()).append("\n");
            }
            builder.append(mWeather.getMaxTemperature()).append(" / ").append(mWeather.getMinTemperature());
            snippet = builder.toString();
        } else {
            snippet = MyApplication.getInstance().getString(R.string.Keine_Wetterinformationen_verfuegbar);
        }
        return snippet;
    }

    @Override
    public MarkerOptions toMarkerOptions(final Context context) {
        return new MarkerOptions()
                .position(new LatLng(mLatitude, mLongitude))
                .title(StringUtil.shorten(mTitle, 30, " "))
                .snippet(getSnippet())
                .icon(DisplayUtil.createMarkerIcon(mWeather != null && mWeather.hasImage() ? mWeather.getImageId() : R.drawable.no_weather))
                .anchor(0.5f, 0.5f);
    }

    @Override
    public LatLngE6 getLatLngE6() {
        return new LatLngE6(mLatitude, mLongitude);
    }

    @Override
    public Set<MapDataItem> getAdditionalData() {
        return null;
    }

    @Override
    public InfoWindowOption getInfoWindowOption(final BaseActivity activity, final Marker marker) {
        return new InfoWindowOption(activity.getString(R.string.Details_anzeigen), new WeatherDetailsOpener(this, activity));
    }

}
