// Stand-in for com.google.android.gms.ads.AdListener of Google Play services ads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
