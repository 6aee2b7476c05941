// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no network, ads are plain views.
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.heightDp = heightDp;
    }
}
