/*
 * Holds a community account's e-mail address and password and passes them between screens as a
 * parcel. hasCredentials tells whether both are filled in.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The e-mail address and password of a community account.
 */
public class LoginData implements Parcelable {

    public static final Parcelable.Creator<LoginData> CREATOR = new LoginDataCreator();

    private String user;
    private String password;

    /**
     * Without credentials.
     */
    public LoginData() {
    }

    public LoginData(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Reads user, then password, the order writeToParcel writes them; the constructor is
     * package-visible for the creator.
     */
    LoginData(Parcel source) {
        user = source.readString();
        password = source.readString();
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Both the user and the password are given, not empty.
     */
    public boolean hasCredentials() {
        // Null and empty count alike: a set user with an empty password gives false.
        return user != null && user.length() > 0 && password != null && password.length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user);
        dest.writeString(password);
    }
}
