/*
 * Drives the app's ad surfaces from static helpers: a network banner placed in adview_layout, a
 * carousel of bundled images in jalrenia_ad_rl, and an interstitial created and shown on demand.
 * Each entry point first reads the "AD"/"ad" value through T.getSP with default "true", and does
 * nothing or hides its layout when it reads "false". The static bannerView and interstitialAd
 * fields hold the last instance created, so repeated calls replace it rather than add another. The
 * methods cast their Context to Activity, so callers must pass an Activity whose layout holds the
 * expected view ids.
 */
package cn.com.jalrenia.polly.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.polly.R;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.lany.banner.SimpleBannerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AD {
    /**
     * Kept static so the next genBanner call can remove and destroy it.
     */
    public static BannerView bannerView;
    /**
     * Replaced on each showFullVideoAd call; the load listener reads this field rather than a
     * captured local.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Runs loadFullVideoAd's check and then builds the carousel; it does not create the network
     * banner, which needs a separate genBanner call.
     */
    public static void genAD(Context context) {
        loadFullVideoAd(context);
        genJalreNiaBanner(context);
    }

    public static void genBanner(Context context) {
        // Requires the Activity's layout to contain adview_layout.
        RelativeLayout adview_layout = ((Activity) context).findViewById(R.id.adview_layout);

        if (T.getSP(context, "AD", "ad", "true").equals("false")) {
            adview_layout.setVisibility(View.GONE);
            return;
        }

        // Removes and destroys the previous banner so repeated calls don't stack ad views.
        if (bannerView != null) {
            adview_layout.removeView(bannerView);
            bannerView.destroy();
        }

        bannerView = new BannerView(context);
        bannerView.setAdId(Constant.HW_BANNER_SID);
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
        bannerView.setBackgroundColor(Color.TRANSPARENT);
        // Sets a 30-second refresh interval, so the banner rotates ads on its own after loading.
        bannerView.setBannerRefresh(30);
        adview_layout.addView(bannerView);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("TAG1", "banner onAdLoaded ");
            }

            @Override
            public void onAdFailed(int i) {
                Log.i("TAG1", "BANNER " + i);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeave() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        AdParam adParam = new AdParam.Builder().build();
        bannerView.loadAd(adParam);
    }

    public static void loadFullVideoAd(Context context) {
        if (T.getSP(context, "AD", "ad", "true").equals("false")) {
            return;
        }
    }

    /**
     * You need to call this method when you want to show the full video ad.
     */
    public static void showFullVideoAd(final Context self) {
        if (T.getSP(self, "AD", "ad", "true").equals("false")) {
            return;
        }

        // Each call builds and loads a fresh ad. Showing waits for onAdLoaded, so the ad appears
        // asynchronously after this method returns, and a failed load only logs the error code.
        interstitialAd = new InterstitialAd(self);
        interstitialAd.setAdId(Constant.HW_INTER_SID);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // self must be an Activity for this cast to succeed.
                    interstitialAd.show((Activity) self);
                }
            }

            @Override
            public void onAdFailed(int i) {
                Log.i("TAG1", "interstitialAd error " + i);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeave() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdImpression() {
            }
        });
        interstitialAd.loadAd(adParam);
    }

    /**
     * 循环显示所有图片
     *
     * @param self
     */
    public static void genJalreNiaBanner(final Context self) {
        RelativeLayout jalrenia_ad_rl = ((Activity) self).findViewById(R.id.jalrenia_ad_rl);
        // A missing layout makes the call a silent no-op, so it can be run from any Activity.
        if (jalrenia_ad_rl == null) {
            return;
        } else {
            if (T.getSP(self, "AD", "ad", "true").equals("false")) {
                jalrenia_ad_rl.setVisibility(View.GONE);
                return;
            } else {
                jalrenia_ad_rl.setVisibility(View.VISIBLE);
                // Clearing the children lets a repeated call replace the carousel and close button
                // instead of stacking them.
                jalrenia_ad_rl.removeAllViews();
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) self.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // The carousel is a square one sixth of the screen width: on a 1080-pixel-wide display it
        // is 180 by 180, and the close button below is 180 / 5 = 36 pixels square.
        int bannerSize = width / 6;

        List<String> list = new ArrayList<>();
        list.add("banner_1.dll");
        list.add("banner_2.dll");
        list.add("banner_3.dll");
        list.add("banner_4.dll");
        list.add("banner_5.dll");
        list.add("banner_6.dll");
        list.add("banner_7.dll");
        list.add("banner_8.dll");
        list.add("banner_9.dll");
        list.add("banner_10.dll");
        list.add("banner_11.dll");
        list.add("banner_12.dll");
        list.add("banner_13.dll");
        list.add("banner_14.dll");
        list.add("banner_15.dll");
        list.add("banner_16.dll");
        list.add("banner_17.dll");
        list.add("banner_18.dll");
        list.add("banner_19.dll");
        list.add("banner_20.dll");
        list.add("banner_21.dll");
        list.add("banner_22.dll");
        list.add("banner_23.dll");
        list.add("banner_24.dll");
        list.add("banner_25.dll");
        list.add("banner_26.dll");
        list.add("banner_27.dll");
        list.add("banner_28.dll");
        list.add("banner_29.dll");
        list.add("banner_30.dll");
        list.add("banner_31.dll");
        list.add("banner_32.dll");
        list.add("banner_33.dll");
        list.add("banner_34.dll");
        list.add("banner_35.dll");
        list.add("banner_36.dll");
        list.add("banner_37.dll");
        list.add("banner_38.dll");

        // Shuffling gives the 38 asset names a new random order on each call.
        Collections.shuffle(list);

        com.lany.banner.BannerView banner = new com.lany.banner.BannerView(self);
        // Auto-plays with 5000 ms between images.
        banner.setDelayTime(5000);
        banner.isAutoPlay(true);
        banner.setStyle(0);
        banner.setAdapter(new SimpleBannerAdapter<String>(list) {
            @Override
            public void bindTitle(TextView title, String item) {
            }

            @Override
            public void bindImage(ImageView imageView, String url) {
                // Each item is resolved as an asset path under ad/.
                imageView.setBackgroundDrawable(T.getImageFromAssets(self, "ad/" + url));
            }

            @Override
            public void onItemClicked(int position, String url) {
                // Tapping any image requests and shows an interstitial instead of opening a link.
                showFullVideoAd(self);
            }
        });

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(bannerSize, bannerSize);
        adParams.leftMargin = 10;
        adParams.bottomMargin = 5;
        banner.setLayoutParams(adParams);
        jalrenia_ad_rl.addView(banner);

        //关闭按钮
        ImageView img = new ImageView(self);
        img.setBackgroundDrawable(T.getImageFromAssets(self, "ad/banner_close.dll"));
        RelativeLayout.LayoutParams imparams = new RelativeLayout.LayoutParams(bannerSize / 5, bannerSize / 5);
        imparams.topMargin = 5;
        // The close button is placed at x = bannerSize (180 in the example), while the carousel
        // has a 10-pixel left margin. This puts the button over the carousel's last 10 pixels, at
        // its top-right corner.
        imparams.leftMargin = adParams.width;
        img.setLayoutParams(imparams);
        jalrenia_ad_rl.addView(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the layout's space reserved, and the next genJalreNiaBanner call
                // makes the layout visible again.
                jalrenia_ad_rl.setVisibility(View.INVISIBLE);
            }
        });
    }
}
