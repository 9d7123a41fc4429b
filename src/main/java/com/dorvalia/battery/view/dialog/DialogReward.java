/*
 * Creates a non-cancelable dialog whose window is set to fill the screen and, on Android 9 and
 * later, to draw into the display cutout. build() starts loading a rewarded video through the
 * TT_RewardVideo library and passes skip, close and error events to an AdUtil.IAdReward callback.
 * setIAdReward must be called before build(), because the listener calls iAdReward without a null
 * check. build() does not call show() on this dialog itself.
 */
package com.dorvalia.battery.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import api.reward.Reward_API_TT;

import com.zenvivel.toutiaolibrary.TT_RewardVideo;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.util.ad.AdUtil;

/**
 * dialog - reward video
 */
public class DialogReward extends Dialog {

    /**
     * Cast to Activity in build(), so it must be an Activity.
     */
    private Context context;
    private AdUtil.IAdReward iAdReward;

    public DialogReward(Context context) {
        this(context, R.style.FullScreenDialog);   // default style
    }

    public DialogReward(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        // style
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);  // width/height
        // FLAG_FULLSCREEN hides the status bar while this window has focus.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the decor view's padding lets the white background and content reach the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.WHITE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // android 9 适配 -> 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp9 = window.getAttributes();
            lp9.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp9);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Applies the MATCH_PARENT width and height set on lp above.
        window.setAttributes(lp);
        // Back presses and outside touches are ignored, so only code can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Returns this so it can be chained straight into build().
     */
    public DialogReward setIAdReward(AdUtil.IAdReward iAdReward) {
        this.iAdReward = iAdReward;
        return this;
    }

    public void build(){
        TT_RewardVideo reward = new TT_RewardVideo();
        // The context cast fails with ClassCastException unless it is an Activity.
        reward.LoadTTReward((Activity) context, Constant.TT_REWARD_VIDEO_ID, "4532", 1, new Reward_API_TT.TTRewardListener() {
            @Override
            public void onRewardVerify(boolean b, int i, String s) {

            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoBarClick() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onSkippedVideo() {
                // Throws NullPointerException if setIAdReward was not called first.
                iAdReward.onSkip();
            }

            @Override
            public void onClose() {
                // Closing the video is what the callback receives as onLoadComplete.
                iAdReward.onLoadComplete();
            }

            @Override
            public void onError(int i, String s) {
                Log.e("Reward", i + "-" + s);
                // Only the message text reaches the callback; the code is only logged.
                iAdReward.onLoadError(s);
            }
        });
    }

}
