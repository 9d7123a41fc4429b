/*
 * Stand-in for the Pangle (CSJ) ad SDK's start-up holder, which can't be had here: doInit marks the
 * stand-in SDK as started; no ad is ever served.
 */
package com.zenvivel.toutiaolibrary;

import android.content.Context;
import android.util.Log;

public class TTManagerHolder {

    private static boolean initSuccess = false;

    public static void doInit(Context context, String appId, boolean useTextureView, boolean allowShowNotify,
                              boolean allowShowPageWhenScreenLock, boolean debug, boolean supportMultiProcess) {
        Log.i("TTManagerHolder", "stand-in SDK started, appId=" + appId);
        initSuccess = true;
    }

    public static boolean getInitSuccess() {
        return initSuccess;
    }
}
