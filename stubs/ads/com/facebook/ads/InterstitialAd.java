// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no network, ads are plain views.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Loads answer 300 ms later on the main thread, as the network would. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdLoaded(this), 300);
    }

    public void show() {
        Log.i("FacebookAds", "interstitial shown");
        listener.onInterstitialDisplayed(this);
    }
}
