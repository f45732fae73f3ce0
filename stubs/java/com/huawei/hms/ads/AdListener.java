/*
 * Stand-in for Huawei's ad SDK (an ad service): the callbacks of a banner or interstitial load.
 */
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
