// Stand-in for the Vungle SDK, which is not rebuilt here: one instance, with an ad always ready.
package com.vungle.publisher;

import android.util.Log;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean isAdPlayable() {
        return true;
    }

    public void playAd() {
        Log.i("Vungle", "ad played");
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
