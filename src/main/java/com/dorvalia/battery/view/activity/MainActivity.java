/*
 * Hosts four fragments behind bottom tab buttons and manages the screen-wide background, the menu
 * bar, the exit gesture and a full-screen video ad. init binds the views, gives each tab a
 * fragment class, shows the first tab and starts BatteryService. It also loads the ad when
 * ADVConstant's flag is on. Every tab click goes through judgeBatterySpeed, which refuses the
 * switch while isInSpeed is true; only EventBatterySpeed events set that flag. Once the ad has
 * finished caching, it is shown only if the activity is between onResume and onPause, which
 * isActivityShow tracks.
 */
package com.dorvalia.battery.view.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import api.fullvideo.FullVideo_API_TT;

import com.zenvivel.toutiaolibrary.TT_FullVideo;
import com.zenvivel.umlibrary.UMPostUtils;
import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.event.EventBatterySpeed;
import com.dorvalia.battery.service.BatteryService;
import com.dorvalia.battery.util.ADVConstant;
import com.dorvalia.battery.util.AnimationUtil;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.view.activity.base.BaseTabActivity;
import com.dorvalia.battery.view.fragment.Fragment1;
import com.dorvalia.battery.view.fragment.Fragment2;
import com.dorvalia.battery.view.fragment.Fragment3;
import com.dorvalia.battery.view.fragment.Fragment4;
import com.dorvalia.battery.weight.BackgroundImage;
import com.dorvalia.common.BasicConstant;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.weight.MainTabBtn;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseTabActivity<MainTabBtn> {

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int QUIT_TIME_LENGTH = 2000;

    private long backTime = 0;

    private MainTabBtn mt1;
    private MainTabBtn mt2;
    private MainTabBtn mt3;
    private MainTabBtn mt4;
    private RelativeLayout rlAll;
    private RelativeLayout rlMenu;

    private BackgroundImage vBackground;

    private MainTabBtn currentTab;

    private boolean isActivityShow = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //判断是否显示插屏广告
        boolean isSplash = intent.getBooleanExtra("isSplash", false);
        if (ADVConstant.INSTANCE.getMainInteractionOpen(getApplicationContext()) && isSplash)
            showInteraction();
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    private TT_FullVideo tt = null;

    /**
     * Each call replaces tt with a fresh loader. The callbacks only post analytics events or log
     * errors, except the cached-ready callback, which displays the ad.
     */
    private void showInteraction() {
        tt = new TT_FullVideo();
        tt.LoadTTFullVideo(MainActivity.this, "YOUR_AD_SLOT_ID", 1, new FullVideo_API_TT.TTFullVideoListener() {
            @Override
            public void onObShow() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_show");
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onObClose() {

            }

            @Override
            public void onObVideoBarClick() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_click");
            }

            @Override
            public void onFullScreenVideoCachedReady() {
                // If the activity is paused when caching finishes, this callback does not show the
                // ad.
                if (isActivityShow)
                    tt.show(MainActivity.this);
            }

            @Override
            public void onSkippedVideo() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_skip");
            }

            @Override
            public void onError(int i, String s) {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_pullfailed");
                Log.e("MainInteractionError", s + "--" + i);
            }
        });
    }

    @Override
    protected void init() {
        mt1 = findViewById(R.id.mt1);
        mt2 = findViewById(R.id.mt2);
        mt3 = findViewById(R.id.mt3);
        mt4 = findViewById(R.id.mt4);

        rlAll = findViewById(R.id.rlAll);
        rlMenu = findViewById(R.id.rlMenu);
        vBackground = findViewById(R.id.vBackground);

        mt1.setmClass(Fragment1.class);
        mt2.setmClass(Fragment2.class);
        mt3.setmClass(Fragment3.class);
        mt4.setmClass(Fragment4.class);
        clearTabs();
        initBackGround();
        // currentTab is still null on this first call. changeTabs returns the tab now showing, and
        // every click stores that result back so the next switch knows which tab it leaves.
        currentTab = changeTabs(currentTab, mt1, R.id.mainContent);

        mt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isInSpeed is set, the click only shows a toast and the tab stays as it is.
                if (judgeBatterySpeed())
                    return;
                currentTab = changeTabs(currentTab, mt1, R.id.mainContent);
                changeBgColor(1);
            }
        });
        mt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeBatterySpeed())
                    return;
                // Unlike the other three tabs, this one leaves the background unchanged.
                currentTab = changeTabs(currentTab, mt2, R.id.mainContent);
            }
        });
        mt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeBatterySpeed())
                    return;
                currentTab = changeTabs(currentTab, mt3, R.id.mainContent);
                changeBgColor(1);
            }
        });
        mt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeBatterySpeed())
                    return;
                currentTab = changeTabs(currentTab, mt4, R.id.mainContent);
                changeBgColor(1);
            }
        });

        initBattery();

        startService();

        if (ADVConstant.INSTANCE.getMainInteractionOpen(getApplicationContext()))
            showInteraction();
    }

    private boolean isInSpeed = false;

    /**
     * Returns true, after telling the user to wait, when tab changes must be refused.
     */
    private boolean judgeBatterySpeed() {
        if (isInSpeed) {
            ToastUtil.showToast(this, "正在充电加速中，请稍后");
            return true;
        }
        return false;
    }

    private void startService() {
        Intent intent = new Intent(this, BatteryService.class);
        startService(intent);
    }

    private void initBattery() {

    }

    private void initBackGround() {
        vBackground.setLastDrawable(getResources().getDrawable(R.drawable.bg_main_common));
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
    }


    @Override
    protected Context getContext() {
        return this;
    }


    public View getRootView() {
        return rlAll;
    }

    /**
     * Any value other than 1 selects the alert drawable. The animator runs linearly from 0 to 1
     * over the configured duration and passes each value to vBackground as its degree, redrawing
     * it and logging the value on every frame.
     */
    public void changeBgColor(int batteryColor) {
        if (batteryColor == 1) {
            vBackground.setCurrentDrawable(getResources().getDrawable(R.drawable.bg_main_common));
        } else {
            vBackground.setCurrentDrawable(getResources().getDrawable(R.drawable.bg_main_alert));
        }
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(Constant.BATTERY_TEMPERATURE_CHANGE_BACKGROUND_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                vBackground.setmDegree((float) animation.getAnimatedValue());
                vBackground.invalidate();
                LogUtil.e(AppConfig.APP_TAG + "ValueAnimator",
                        animation.getAnimatedValue() + "");
            }
        });
        mAnimator.start();
    }

    /**
     * 隐藏底部菜单
     */
    public void hideMenuBar() {
        // Moves rlMenu between offset 0 and its own height. getHeight() is 0 before the first
        // layout pass, so a call made that early has no distance to move.
        AnimationUtil.viewVerticalTranslateAlphaAnimation(rlMenu,
                500L, 500L, 0, 0, 0, rlMenu.getHeight(), false);
    }

    /**
     * 显示底部菜单
     */
    public void showMenuBar() {
        // Reverse of hideMenuBar: it runs from rlMenu's height back to 0, with the final flag set
        // to true.
        AnimationUtil.viewVerticalTranslateAlphaAnimation(rlMenu,
                500L, 500L, 0, 0, rlMenu.getHeight(), 0, true);
    }

    public MainTabBtn getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms stores 10000 and shows a toast. A press at 11500 is
        // 1500 ms later, which is within 2000, so the activity finishes; a press at 12500 would
        // instead restart the wait. Because backTime starts at 0, the first press never exits.
        long nowTime = System.currentTimeMillis();
        if (nowTime - backTime > QUIT_TIME_LENGTH) {
            backTime = nowTime;
            ToastUtil.showToast(this, "再次点击退出程序");
        } else {
            UMUtil.getInstance(this).functionAction("TB_TuiChu",
                    "点击");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the write-settings result is passed on, to the current tab's fragment; any other
        // request code stops after the superclass call.
        if (requestCode == BasicConstant.IntentKeysBase.IntentRequest.REQUEST_CODE_WRITE_SETTINGS) {
            currentTab.getmFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onEvent(EventBatterySpeed e) {
        isInSpeed = e.isSpeedOpen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
