/*
 * Stand-in for Huawei's ad SDK (an ad service): a banner's size.
 */
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize();
}
