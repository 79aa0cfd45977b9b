/*
 * Rebuilds HtmlElement instances from a Parcel by passing the Parcel to the element's own Parcel
 * constructor, and allocates HtmlElement arrays; both Creator methods simply forward to the public
 * create helpers.
 */
package de.mirorix.bundles;

import android.os.Parcel;
import android.os.Parcelable;

final class HtmlElementCreator implements Parcelable.Creator<HtmlElement> {

    @Override
    public HtmlElement createFromParcel(Parcel source) {
        return createElement(source);
    }

    public HtmlElement createElement(Parcel source) {
        return new HtmlElement(source);
    }


    @Override
    public HtmlElement[] newArray(int size) {
        return createElementArray(size);
    }

    public HtmlElement[] createElementArray(int size) {
        return new HtmlElement[size];
    }

}
