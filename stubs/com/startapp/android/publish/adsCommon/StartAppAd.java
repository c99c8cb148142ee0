/*
 * Stand-in for the StartApp ad service, which is not rebuilt here: showAd only logs that an
 * interstitial shows.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void showAd(Context context) {
        Log.i("StartAppAd", "interstitial shows");
    }
}
