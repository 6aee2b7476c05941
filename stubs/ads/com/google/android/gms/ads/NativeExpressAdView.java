// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no network, ads are plain views.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/** Once loaded, 300 ms later on the main thread, a grey view labelled "Ad" as tall as its AdSize. */
public class NativeExpressAdView extends TextView {

    private AdSize adSize;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            setText("Ad");
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.LTGRAY);
            setHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
            Log.i("AdMob", "express ad shown");
        }, 300);
    }

    public void pause() {
        Log.i("AdMob", "express ad paused");
    }

    public void resume() {
        Log.i("AdMob", "express ad resumed");
    }

    public void destroy() {
        Log.i("AdMob", "express ad destroyed");
    }
}
