/*
 * Shows the launch screen: it builds a splash-ad view, asks for agreement consent on first start,
 * then polls until the ad SDK reports it is ready before showing the splash. Every splash callback
 * and the polling timeout end in doNext. doNext works with onResume and onPause through the
 * mCanJump flag, so MainActivity is opened only while this activity is in the foreground. If the
 * user declines the agreement, the activity finishes and no polling starts.
 */
package com.dorvalia.battery.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.dtcommon.privacy.AgreementDialog;
import com.zenvivel.switchmodel.SMADVTypeEnum;
import com.zenvivel.switchmodel.SMHolder;
import com.zenvivel.switchmodel.splash.SMSplashCallBack;
import com.zenvivel.switchmodel.splash.SplashViewBuilder;
import com.zenvivel.toutiaolibrary.TTManagerHolder;
import com.zenvivel.umlibrary.UMPostUtils;
import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.MyApplication;
import com.dorvalia.battery.R;
import com.dorvalia.battery.util.ADVConstant;
import com.dorvalia.common.util.SharedPreferenceUtil;

public class ActivityLaunch extends AppCompatActivity {

    /**
     * Two-step handshake flag. When doNext finds it false it only arms it; when it finds it true
     * it redirects. onResume sets it and onPause clears it.
     */
    private boolean mCanJump = false;
    private Handler handler = new Handler();
    private SplashViewBuilder builder;
    private FrameLayout spLayout;
    /**
     * Counts the retries the runnable has already scheduled. It is compared against 5 before each
     * new post.
     */
    private int count = 0;
    /**
     * Polls TTManagerHolder.getInitSuccess on the main thread. It runs once, then retries up to 5
     * times at 500 ms intervals, so it waits about 2.5 s before giving up. onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Once the SDK reports success, the builder is configured and the splash is shown.
            // From then on, its callbacks call doNext.
            if (TTManagerHolder.getInitSuccess()) {
                boolean spOpen = ADVConstant.INSTANCE.getSpOpen(getApplicationContext());
                if (!spOpen) {
                    Log.e("SplashActivity", "SplashActivity IS OFF");
                }

                SMADVTypeEnum[] spOrder = null;
                if (spOpen) {
                    spOrder = ADVConstant.INSTANCE.getSpOrder(getApplicationContext());

                }
                // When spOpen is false, spOrder stays null and the builder switches to logo-only
                // mode instead of loading ads.
                builder
                        .setOnlyShowLogoMode(!spOpen)
                        .setADVOrderArr(spOrder);

                SMHolder.Companion.getInstance().getSplash().showSplashView();

            } else {

                // On timeout, the flag is forced true before doNext, so doNext redirects at once
                // instead of waiting for an onResume.
                if (count >= 5) {
                    mCanJump = true;
                    doNext();
                } else {
                    count++;
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        spLayout = findViewById(R.id.vSplash);
        init();
    }

    protected void init() {
        // The builder must exist before showAgreement posts the runnable, because the runnable
        // dereferences it. The countdown is set to 2.
        builder = new SplashViewBuilder(this)
                //设置穿山甲广告配置
                .setTtNativePosID("TT_NATIVE_POS_ID")
                //设置广点通广告配置
                .setTxNativePosID("TX_NATIVE_POS_ID")
                .setCountDownDuration(2)
                .setIsShowVip(false)
                //设置广告加载的容器（FrameLayout）
                .setViewGroup(spLayout)
                .setCallBack(new SMSplashCallBack() {
                    @Override
                    public void onSuccess() {
                        //表示广告加载完成，或没有广告，可以跳至App
                        doNext();
                    }

                    @Override
                    public void onFailed() {
                        //表示广告加载失败，可以跳至App
                        doNext();
                    }

                    @Override
                    public void onShow() {
                        //表示广告显示
                    }

                    @Override
                    public void onVipClick() {
                        //表示VIP按钮点击
                    }

                    @Override
                    public void onClick() {
                        //表示广告点击跳过
                        doNext();
                    }
                });
        // Registers the builder with the splash component. The runnable later calls showSplashView
        // on that same component.
        SMHolder.Companion.getInstance().getSplash().createSplashView(builder);
        showAgreement();
    }

    private void showAgreement() {
        // On first start, the runnable is posted only after the user accepts the dialog. Otherwise
        // polling starts right away.
        if (AppConfig.isFirstStart()) {
            //首次使用
            showUserAgreementDialog();
        } else {
            //非首次使用
            handler.post(runnable);
        }
    }

    private void showUserAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog(this, getString(R.string.welcome_dialog_notice));
        dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
            @Override
            public void onOkClick() {
                // Stores the first-launch marker so later starts skip the dialog. initSDK runs
                // before the runnable is posted, so polling begins after it.
                SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
                UMPostUtils.INSTANCE.submitPolicyGrant(getApplication(), true);
                ((MyApplication) getApplication()).initSDK();
                handler.post(runnable);
            }

            @Override
            public void onUnOKClick() {
                // Declining closes the launch screen without ever posting the runnable.
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Example: a callback fires while the activity is resumed, so the flag is true and it
     * redirects. If the activity is paused, the flag is false and is only set true; the next
     * onResume then sees true and calls doNext again, which redirects.
     */
    private void doNext() {
        if (!mCanJump) {
            mCanJump = true;
        } else {
            //跳转至 MainActivity
            redirect2Main();
        }
    }

    private void redirect2Main() {
        Intent intent = new Intent(ActivityLaunch.this, MainActivity.class);
        // Tells MainActivity that it was opened from the splash.
        intent.putExtra("isSplash", true);
        startActivity(intent);
        // finish keeps the launch screen out of the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否该跳转至主页面
        if (mCanJump) {
            doNext();
        }
        mCanJump = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes a callback that arrives in the background only arm it, and not
        // start MainActivity.
        mCanJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending retry so the runnable cannot fire after the activity is gone.
        handler.removeCallbacks(runnable);
    }
}
