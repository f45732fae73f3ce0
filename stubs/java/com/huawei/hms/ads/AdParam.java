/*
 * Stand-in for Huawei's ad SDK (an ad service): the request parameters, and the failure every load
 * reports on the main thread, since there is no ad network here.
 */
package com.huawei.hms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdParam {
    /**
     * The error code of every load: no ad.
     */
    public static final int NO_AD = 3;

    /**
     * Tells the listener, on the main thread, that no ad came.
     */
    public static void reportNoAd(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NO_AD);
            }
        });
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
