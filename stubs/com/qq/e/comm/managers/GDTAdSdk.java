/*
 * Stand-in for the Tencent GDT ad SDK, which can't be had here: init only logs; no ad is served.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
        Log.i("GDTAdSdk", "stand-in SDK started, appId=" + appId);
    }
}
