/*
 * Settings screen. It wires each row to an analytics event plus an action: opening one of three
 * charge-notice histories, the white list, the agreement pages, rating, or feedback email. A reset
 * icon is visible only while at least one of the three custom notice-sound preferences is
 * non-empty. Confirming the reset blanks all three preferences and hides the icon. onResume
 * recomputes the icon's visibility, so changes made on other screens show up when the user returns
 * here.
 */
package com.dorvalia.battery.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;
import com.zenvivel.dtcommon.utils.Utils;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.util.WebUtil;
import com.dorvalia.battery.view.activity.base.BaseActivity;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.view.dialog.ICommonDialog;

public class ActivitySetting extends BaseActivity {

    private TextView tvNormalTitle;
    private ImageView ivRecover;
    private RelativeLayout rlFeedBack;
    private RelativeLayout rlInCharge, rlFullCharge, rlOutCharge;


    private RelativeLayout rlWhiteList, rlRate;
    private LinearLayout llAgreement, llPrivate;

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        ivRecover = findViewById(R.id.ivRecover);
        rlInCharge = findViewById(R.id.rlInCharge);
        rlFullCharge = findViewById(R.id.rlFullCharge);
        rlOutCharge = findViewById(R.id.rlOutCharge);
        rlWhiteList = findViewById(R.id.rlWhiteList);
        llAgreement = findViewById(R.id.llAgreement);
        llPrivate = findViewById(R.id.llPrivate);
        rlFeedBack = findViewById(R.id.rlFeedBack);
        rlRate = findViewById(R.id.rlRate);
        // The title is fixed text, not a string resource.
        tvNormalTitle.setText("设置");

        // Each init method only finds state or registers a click listener, so their order does not
        // matter.
        initRecover();
        initInCharge();
        initFullCharge();
        initOutCharge();
        initWhiteList();
        initAgreement();


        initRate();
        initFeedBack();
    }

    private void initFeedBack() {
        rlFeedBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens an email draft whose subject is the app name followed by a feedback
                // suffix, then logs the click.
                Utils.INSTANCE.sendEmail(ActivitySetting.this, "feedback@mail.example", getString(R.string.app_name) + ":意见反馈");
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_YiJianFanKui", "点击");
            }
        });
    }

    private void initRate() {
        rlRate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                WebUtil.jumpMarketRate(ActivitySetting.this);
            }
        });
    }

    private void initAgreement() {
        llAgreement.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(ActivitySetting.this, AgreementActivity.class));
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_YongHuXieYi", "点击");

            }
        });
        llPrivate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(ActivitySetting.this, PrivacyPolicyActivity.class));
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_YinSiZhengCe", "点击");

            }
        });
    }

    private void initWhiteList() {
        rlWhiteList.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_BaiMingDan", "点击");
                redirectTo(ActivityWhiteList.class);
            }
        });
    }

    private void initOutCharge() {
        rlOutCharge.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_OutChargeNoticeHistory", "点击");
                // The history key is the sound preference key plus "_history". This is the key
                // ActivityNoticeHistory reads its JSON list from.
                redirect2History(Constant.SharedPreferencesKey.sp_sound_battery_out_charge + "_history", getResources().getString(R.string.setting_battery_out));
            }
        });
    }

    private void initFullCharge() {
        rlFullCharge.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_FullChargeNoticeHistory", "点击");
                redirect2History(Constant.SharedPreferencesKey.sp_sound_battery_full_charge + "_history", getResources().getString(R.string.setting_battery_full));
            }
        });
    }

    private void initInCharge() {
        rlInCharge.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_InChargeNoticeHistory", "点击");
                redirect2History(Constant.SharedPreferencesKey.sp_sound_battery_in_charge + "_history", getResources().getString(R.string.setting_battery_in));
            }
        });
    }

    private void initRecover() {
        // The icon is shown only when at least one custom notice sound is stored.
        if (isSetNoticeSound()) {
            ivRecover.setVisibility(View.VISIBLE);
        } else {
            ivRecover.setVisibility(View.GONE);
        }

        // Each call replaces the previous listener, so repeated calls from onResume do not stack
        // handlers.
        ivRecover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_HuiFuMoRen", "点击");
                DialogUtil.showCommonNotice(ActivitySetting.this, "确定要恢复默认提示音吗？", new ICommonDialog() {
                    @Override
                    public void onClosePressed() {
                    }

                    @Override
                    public void onSurePressed() {
                        // Writing "" is what isSetNoticeSound treats as unset, so after this all
                        // three sounds count as default.
                        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_battery_in_charge, "");
                        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_battery_full_charge, "");
                        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_battery_out_charge, "");
                        // Posted with runOnUiThread so the view change runs on the main thread,
                        // whichever thread the dialog calls onSurePressed from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivRecover.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onCancelPressed() {

                    }
                });
            }
        });
    }

    private boolean isSetNoticeSound() {
        String soundBatteryInCharge = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_sound_battery_in_charge, "");
        String soundBatteryFullCharge = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_sound_battery_full_charge, "");
        String soundBatteryOutCharge = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_sound_battery_out_charge, "");

        // True when any of the three values is non-null and non-empty. Example: in = "", full =
        // "x", out = "" gives true.
        return (soundBatteryInCharge != null && !"".equals(soundBatteryInCharge)) || (soundBatteryFullCharge != null && !"".equals(soundBatteryFullCharge)) || (soundBatteryOutCharge != null && !"".equals(soundBatteryOutCharge));
    }

    private void redirect2History(String historyType, String historyTypeName) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.HISTORY_TYPE, historyType);
        bundle.putString(Constant.IntentKeys.HISTORY_TYPE_NAME, historyTypeName);
        // Passes the key and title in a bundle, which ActivityNoticeHistory reads under the same
        // IntentKeys.
        redirectTo(ActivityNoticeHistory.class, false, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMUtil.getInstance(this).pageAction("SZ_Page", "进入");
        // Refreshes the reset icon each time the screen returns to the foreground, since the
        // stored sounds may have changed meanwhile.
        initRecover();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setting;
    }
}
