/*
 * Stand-in for Huawei's ad SDK (an ad service): an empty view for layouts whose every load fails.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ads.AdParam;

/**
 * An empty view whose load always reports failure on the main thread, whereas the real SDK
 * requests an actual splash ad.
 */
public class SplashView extends View {

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
    }

    public void setLogo(View logo) {
    }

    public void setAudioFocusType(int type) {
    }

    public void load(String slotId, int adType, AdParam param, final SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdParam.NO_AD);
            }
        });
    }

    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
    }
}
