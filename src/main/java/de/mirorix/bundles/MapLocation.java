/*
 * Wraps a geocoder Address, converted to a RoutingAddress, and sends it through a parcel, with a
 * leading flag byte for null. getName reads the address with no null check, so it needs a non-null
 * address, which isValid confirms. getName prefers the feature name, then the first address line,
 * then the formatted position.
 */
package de.mirorix.bundles;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.objects.RoutingAddress;

import java.util.Locale;

/**
 * A place picked on the map or found by a search: its address with the position.
 */
public class MapLocation implements Parcelable {

    public static final Parcelable.Creator<MapLocation> CREATOR = new Parcelable.Creator<MapLocation>() {
        @Override
        public MapLocation createFromParcel(Parcel source) {
            return new MapLocation(source);
        }

        @Override
        public MapLocation[] newArray(int size) {
            return new MapLocation[size];
        }
    };

    private final RoutingAddress address;

    public MapLocation(Address address) {
        // A null address stays null, and isValid then returns false.
        this.address = address != null ? RoutingAddress.convertAddress(address) : null;
    }

    private MapLocation(Parcel source) {
        // A flag byte of 1 means address data follows; that data is read as an Address and
        // converted again by the public constructor.
        this(source.readByte() != 0 ? Address.CREATOR.createFromParcel(source) : null);
    }

    /**
     * An address with a position.
     */
    public boolean isValid() {
        return address != null && address.hasLatitude() && address.hasLongitude();
    }

    /**
     * The feature name, else the first address line, else the position, e.g. "49.23456, 6.98765".
     */
    public String getName() {
        if (address.getFeatureName() != null) {
            return address.getFeatureName();
        }
        // getMaxAddressLineIndex is -1 when the address has no lines.
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        // Locale.ENGLISH keeps a point as the decimal separator; five decimals turn 49.234561 into
        // "49.23456".
        return String.format(Locale.ENGLISH, "%.5f, %.5f", address.getLatitude(), address.getLongitude());
    }

    public RoutingAddress getRoutingAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 1 when an address follows and 0 for none, as the parcel constructor expects.
        dest.writeByte((byte) (address != null ? 1 : 0));
        if (address != null) {
            address.writeToParcel(dest, flags);
        }
    }
}
