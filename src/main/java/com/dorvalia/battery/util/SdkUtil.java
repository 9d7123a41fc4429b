/*
 * Starts the app's third-party SDKs through one call, initAllSdks, on a lazily created shared
 * instance that keeps a Context. Initialization runs in a fixed order: KGS, then Umeng analytics
 * (main process only), then the Toutiao and GDT ad SDKs, then the Tencent X5 web core. The
 * constructor is public, so new SdkUtil(...) bypasses the shared instance.
 */
package com.dorvalia.battery.util;

import android.content.Context;

import com.zenvivel.toutiaolibrary.TTManagerHolder;
import com.dtbus.ggs.KGSManager;
import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.MyApplication;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class SdkUtil {

    private Context context;

    /**
     * Created on the first getInstance call and never replaced; the check is unsynchronized, so
     * concurrent first calls could create two instances.
     */
    private static SdkUtil instance;

    public SdkUtil(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument.
     */
    public static SdkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SdkUtil(context);
        }
        return instance;
    }

    /**
     * 初始化全部SDK
     */
    public void initAllSdks() {
        // 阔广SDK初始化
        initKGS();
        // 友盟SDK初始化
        initUM();
        // 穿山甲SDK初始化
        TTManagerHolder.doInit(context, Constant.TT_APP_ID, true, false,
                false, false, false);
        // 广点通广告SDK初始化
        GDTAdSdk.init(context, Constant.GDT_APP_ID + "");
        /// 初始化x5内核
        initTencentX5();
    }

    /** 阔广SDK初始化 */
    private void initKGS() {
        // A null channel falls back to "111" before being passed to KGSManager.
        String channel = UMUtil.getUmengChannel(context);
        new KGSManager(context, BasicSystemUtil.getPackageName(context), channel == null ? "111" : channel, BasicSystemUtil.getVersionCode(context)).initSwitchState();
    }

    /** 友盟统计SDK初始化 */
    private void initUM() {
        LogUtil.e(AppConfig.APP_TAG, "初始化：友盟开始加载----------");
        // Outside the main process all four Umeng calls are skipped.
        if(SystemUtil.isMainProcess(context)){
            //初始化友盟sdk
            UMConfigure.init(context,UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true); //支持多进程打点
            UMConfigure.setLogEnabled(false);
        }
    }

    /** 初始化x5内核 */
    private void initTencentX5() {
        LogUtil.e(AppConfig.APP_TAG, "初始化：TencentX5加载----------");
        //搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtil.d(AppConfig.APP_TAG + "tencent_x5", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // The callback only logs whether the X5 core was used; onCoreInitFinished does nothing.
        QbSdk.initX5Environment(context, cb);
    }

}
