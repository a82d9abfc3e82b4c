// Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here. No network.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
