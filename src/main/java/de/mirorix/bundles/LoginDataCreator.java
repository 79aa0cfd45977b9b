/*
 * Rebuilds LoginData instances from a Parcel through the LoginData Parcel constructor and
 * allocates LoginData arrays; both Creator methods just forward to the public helper methods.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginDataCreator implements Parcelable.Creator<LoginData> {

    @Override
    public LoginData createFromParcel(Parcel source) {
        return createLoginData(source);
    }

    public LoginData createLoginData(Parcel source) {
        return new LoginData(source);
    }

    @Override
    public LoginData[] newArray(int size) {
        return createLoginDataArray(size);
    }

    public LoginData[] createLoginDataArray(int size) {
        return new LoginData[size];
    }

}
