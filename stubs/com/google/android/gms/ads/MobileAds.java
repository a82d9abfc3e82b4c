// Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here. No network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in serves no ads from anywhere. */
    public static void initialize(Context context, String appId) {
    }
}
