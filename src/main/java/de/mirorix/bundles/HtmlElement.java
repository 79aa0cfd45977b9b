/*
 * Carries a tag and its text between screens as a parcel.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of HTML, a tag with its text, handed between screens.
 */
public class HtmlElement implements Parcelable {

    public static final Parcelable.Creator<HtmlElement> CREATOR = new HtmlElementCreator();

    private final String tag;
    private final String text;

    HtmlElement(Parcel source) {
        // Reads tag, then text, the order writeToParcel writes them; the constructor is
        // package-visible for the creator.
        tag = source.readString();
        text = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(text);
    }
}
