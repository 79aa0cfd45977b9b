// Stand-in for com.google.android.gms.ads.AdView of Google Play services ads; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no ad server, so the listener is never told of a loaded ad.
     */
    public void loadAd(AdRequest request) {
    }
}
