/*
 * Stand-in for Umeng's SDK set-up (an analytics service): accepts the calls and reports nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
