/*
 * Stand-in for Huawei's ad SDK (an ad service): there is no ad network here.
 */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    /**
     * Empty here; the SDK sets itself up in init.
     */
    public static void init(Context context) {
    }
}
