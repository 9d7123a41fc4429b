/*
 * Stand-in for the Tencent X5 web core SDK, which can't be had here: there is no X5 core, so it
 * reports the core as ready and the X5 view as not used (the system WebView).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
