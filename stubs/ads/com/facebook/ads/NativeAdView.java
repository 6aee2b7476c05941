// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no network, ads are plain views.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {

    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

        private final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /** A grey view labelled "Ad", as tall as the template. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setHeight(Math.round(type.heightDp * context.getResources().getDisplayMetrics().density));
        Log.i("FacebookAds", "native ad shown: " + type);
        return view;
    }
}
