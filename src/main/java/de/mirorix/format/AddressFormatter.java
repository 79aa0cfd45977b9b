/*
 * Builds a one-line, human-readable address from the parts of an Android Address. The parts go in
 * this order: feature name, street with house number, locality with sub-locality, admin area and
 * country, and any part that merely repeats the feature name is skipped. When no part yields text,
 * the address is shown as degrees-minutes-seconds coordinates from a CoordinateFormatter. The same
 * formatter also decides whether a feature name is only a coordinate string.
 */
package de.mirorix.format;

import android.content.Context;
import android.location.Address;

import de.mirorix.util.StringUtil;

/**
 * Turn {@link Address} objects into strings.
 */
public class AddressFormatter {

    /**
     * Created once per formatter and used both for the empty-address fallback and for the
     * feature-name check.
     */
    private CoordinateFormatter coordinates;

    AddressFormatter(Context context) {
        coordinates = CoordinateFormatter.create(context);
    }

    public static AddressFormatter create(Context context) {
        return new AddressFormatter(context);
    }

    public String formatAddress(Address a) {
        return formatAddress(a, ", ");
    }

    public String formatAddress(Address a, String delimiter) {
        String ret = new String();

        // The feature name is dropped when it equals the house number, because that number is
        // appended after the street: feature "12", street "Main St" and house number "12" give
        // "Main St 12".
        if (StringUtil.isNotEmpty(a.getFeatureName()) && !a.getFeatureName().equals(a.getSubThoroughfare())) {
            ret = ret.concat(a.getFeatureName());
        }

        if (StringUtil.isNotEmpty(a.getThoroughfare()) && !a.getThoroughfare().equals(a.getFeatureName())) {
            if (ret.length() > 0) {
                ret = ret.concat(delimiter);
            }
            ret = ret.concat(a.getThoroughfare());
            if (a.getSubThoroughfare() != null) {
                ret = ret.concat(" " + a.getSubThoroughfare());
            }
        }

        if (StringUtil.isNotEmpty(a.getLocality()) && !a.getLocality().equals(a.getFeatureName())) {
            if (ret.length() > 0) {
                ret = ret.concat(delimiter);
            }

            ret = ret.concat(a.getLocality());
            if (a.getSubLocality() != null && !a.getSubLocality().equals(a.getFeatureName())) {
                ret = ret.concat(" (" + a.getSubLocality() + ")");
            }
        }

        if (StringUtil.isNotEmpty(a.getAdminArea()) && !a.getAdminArea().equals(a.getFeatureName())) {
            ret = ret.concat(", " + a.getAdminArea());
        }

        if (StringUtil.isNotEmpty(a.getCountryName()) && !a.getCountryName().equals(a.getFeatureName())) {
            ret = ret.concat(delimiter + a.getCountryName());
        }

        // Reached when every part was empty or duplicated, so an address without usable text still
        // shows its position.
        if (!StringUtil.isNotEmpty(ret)) {
            ret = coordinatesOf(a);
        }

        return ret;
    }

    /**
     * Returns the feature name of the address, or null if the feature name is
     * only the coordinate representation of the address.
     */
    public String featureNameUnlessCoordinates(Address address) {
        String featureName = address.getFeatureName();
        String coordinates = coordinatesOf(address);
        if (featureName == null || !featureName.equals(coordinates))
            return featureName;
        else
            return null;
    }

    /**
     * Coordinates of the address formatted as degrees-minutes-seconds.
     */
    private String coordinatesOf(Address address) {
        return coordinates.formatCoordinates(address.getLatitude(), address.getLongitude());
    }
}
