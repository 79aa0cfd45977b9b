/*
 * Extends the platform Address with a single needsUpdate flag that survives parcelling.
 * convertAddress copies a plain Address into a RoutingAddress, field by field. The parcel format
 * is the base Address data followed by one flag byte. CREATOR rebuilds the base through
 * Address.CREATOR, converts it, then reads the byte. So writeToParcel and createFromParcel must
 * keep these two parts in the same order.
 */
package de.mirorix.objects;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * An address of a route or a picked point. needsUpdate marks one that still has to be reverse
 * geocoded from its position, e.g. after a tap on the map.
 */
public class RoutingAddress extends Address {

    public static final Parcelable.Creator<RoutingAddress> CREATOR = new Parcelable.Creator<RoutingAddress>() {
        @Override
        public RoutingAddress createFromParcel(Parcel source) {
            // The base Address fields are read first and the trailing flag byte after them, in the
            // same order writeToParcel wrote them; reading the byte earlier would shift every
            // field.
            RoutingAddress address = convertAddress(Address.CREATOR.createFromParcel(source));
            address.needsUpdate = source.readByte() != 0;
            return address;
        }

        @Override
        public RoutingAddress[] newArray(int size) {
            return new RoutingAddress[size];
        }
    };

    private boolean needsUpdate;

    public RoutingAddress(Locale locale) {
        super(locale);
    }

    /**
     * A RoutingAddress is returned as it is; any other address is copied.
     */
    public static RoutingAddress convertAddress(Address address) {
        if (address instanceof RoutingAddress) {
            return (RoutingAddress) address;
        }
        RoutingAddress result = new RoutingAddress(address.getLocale());
        // Address lines run from 0 to getMaxAddressLineIndex inclusive; an address without lines
        // reports -1, so the loop is skipped.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            result.setAddressLine(i, address.getAddressLine(i));
        }
        result.setFeatureName(address.getFeatureName());
        result.setAdminArea(address.getAdminArea());
        result.setSubAdminArea(address.getSubAdminArea());
        result.setLocality(address.getLocality());
        result.setSubLocality(address.getSubLocality());
        result.setThoroughfare(address.getThoroughfare());
        result.setSubThoroughfare(address.getSubThoroughfare());
        result.setPremises(address.getPremises());
        result.setPostalCode(address.getPostalCode());
        result.setCountryCode(address.getCountryCode());
        result.setCountryName(address.getCountryName());
        result.setPhone(address.getPhone());
        result.setUrl(address.getUrl());
        // Coordinates are copied only when present, so the copy's hasLatitude and hasLongitude
        // answer the same as the source's.
        if (address.hasLatitude()) {
            result.setLatitude(address.getLatitude());
        }
        if (address.hasLongitude()) {
            result.setLongitude(address.getLongitude());
        }
        result.setExtras(address.getExtras());
        return result;
    }

    public boolean needsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag follows the base fields as one byte, 1 for true and 0 for false, where CREATOR
        // expects it.
        dest.writeByte((byte) (needsUpdate ? 1 : 0));
    }
}
