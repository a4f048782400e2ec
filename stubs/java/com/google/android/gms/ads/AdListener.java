// Stand-in for Google Mobile Ads' AdListener: the stand-in views never call it, as no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
