// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad that fetches nothing: loadAd reports it loaded at once, and show logs the ad
 * unit that it would show under the tag "InterstitialAd".
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        Log.i("InterstitialAd", "showing ad unit " + adUnitId);
    }
}
