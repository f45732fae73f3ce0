/*
 * Stand-in for Huawei's ad SDK (an ad service): display callbacks of a splash ad.
 */
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
