/*
 * Stand-in for the Pangle (CSJ) banner ad loader, which can't be had here: no banner is available,
 * so every load reports an error through the listener and the container stays as it was.
 */
package com.zenvivel.toutiaolibrary;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import api.banner.Banner_API_TT;

public class TT_Banner {

    private static final TT_Banner instance = new TT_Banner();

    public static TT_Banner getInstance() {
        return instance;
    }

    public void loadTTBanner(FragmentActivity activity, FrameLayout container, String codeId, int widthDp, int heightDp,
                             int adCount, int slideIntervalTime, Banner_API_TT.TTBannerListener listener) {
        listener.onError(1, "no ad: stand-in SDK");
    }
}
