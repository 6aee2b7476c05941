// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no network, ads are plain views.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads answer 300 ms later on the main thread, as the network would. */
public class NativeAd implements Ad {

    public enum MediaCacheFlag { ALL }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdLoaded(this), 300);
    }
}
