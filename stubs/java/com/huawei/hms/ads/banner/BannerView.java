/*
 * Stand-in for Huawei's ad SDK (an ad service): an empty banner view whose every load fails.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends View {
    private AdListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
    }

    public void setBannerAdSize(BannerAdSize size) {
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        // Every load fails here without a request; the SDK fetches a banner.
        AdParam.reportNoAd(listener);
    }

    public void destroy() {
        listener = null;
    }
}
