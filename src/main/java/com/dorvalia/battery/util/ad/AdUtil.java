package com.dorvalia.battery.util.ad;

import android.content.Context;

/**
 * Ad helpers: the rewarded video listener and the px to dp conversion for ad sizes.
 */
public class AdUtil {

    /**
     * Outcome of a rewarded video.
     */
    public interface IAdReward {
        void onLoadError(String message);

        void onLoadComplete();

        void onSkip();
    }

    /**
     * px -> dp, rounded; e.g. 540 px at density 3 gives 180.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
