/*
 * Adds a banner ad to the shared notice dialog by overriding showBanner. showBanner(true) works
 * out a pixel size from the dialog width and the banner's configured aspect ratio, converts it to
 * dp, and asks the TT_Banner library to load into the inherited mAdContainer. The container is
 * made visible only when the load callback fires. showBanner(false) hides it.
 */
package com.dorvalia.battery.view.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import api.banner.Banner_API_TT;

import com.zenvivel.toutiaolibrary.TT_Banner;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.util.ad.AdUtil;
import com.dorvalia.common.view.dialog.DialogCommonNotice;

/**
 * 带广告通知
 */
public class DialogNoticeWithAd extends DialogCommonNotice {

    /**
     * Kept for resource lookups and for the cast in showBanner, so it must be a FragmentActivity
     * or showBanner throws ClassCastException.
     */
    private Context context;

    public DialogNoticeWithAd(Context context) {
        this(context, true);
    }

    public DialogNoticeWithAd(Context context, boolean isSetGravity) {
        super(context, isSetGravity);
        this.context = context;
    }

    /**
     * show ad
     */
    @Override
    public DialogCommonNotice showBanner(boolean isShow) {
        if (isShow) {
            // 载入广告
            int setWidth = Constant.TT_BANNER_WIDTH;
            int setHeight = Constant.TT_BANNER_HEIGHT;
            // 广告宽度 = 对话框宽度 - 左右padding
            int w = (int) (dialogWidth - context.getResources().getDimension(R.dimen.x40));
            // Multiplying before dividing keeps integer precision. For example, w = 800 with
            // constants 600 by 300 gives 800 * 300 / 600 = 400.
            int h = w * setHeight / setWidth;

            TT_Banner.getInstance().loadTTBanner((FragmentActivity) context, mAdContainer,
                    Constant.TT_BANNER_ID, AdUtil.px2dip(context, w), AdUtil.px2dip(context, h), 1,
                    3000, new Banner_API_TT.TTBannerListener() {
                        @Override
                        public void onRenderSuccess() {

                        }

                        @Override
                        public void onRenderFail(String msg, int typeService) {

                        }

                        @Override
                        public void onLoad(int typeService) {
                            // The container is shown only once an ad has loaded, so a failed load
                            // never leaves an empty gap.
                            mAdContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onObShow(int typeService) {

                        }

                        @Override
                        public void onObClicked(int typeService) {

                        }

                        @Override
                        public void onDislike() {

                        }

                        @Override
                        public void onError(int typeService, String msg) {
                            // Errors are only logged and the container keeps its current
                            // visibility.
                            Log.e("DialogShowBanner", typeService + "-" +msg);
                        }
                    });
        } else {
            mAdContainer.setVisibility(View.GONE);
        }
        // Returns this so calls can be chained.
        return this;
    }

}
