// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what the app calls.
package com.google.android.gms.ads;

/** Told by InterstitialAd when its ad has loaded. */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
