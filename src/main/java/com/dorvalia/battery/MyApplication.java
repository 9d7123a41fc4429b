package com.dorvalia.battery;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorvalia.battery.util.SdkUtil;
import com.dorvalia.common.BasicApplication;

/**
 * The app's Application: starts the SDKs once the agreement was given, and watches the process
 * lifecycle for the hot-start ad page.
 */
public class MyApplication extends BasicApplication {

    private ProcessLifecycleObserver processLifecycleObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        // 已同意协议：直接初始化SDK（首次启动在同意协议后由 ActivityLaunch 调用）
        if (!AppConfig.isFirstStart()) {
            initSDK();
        }
        processLifecycleObserver = new ProcessLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processLifecycleObserver);
    }

    @Override
    protected void onActivityInFront(Activity activity) {
        processLifecycleObserver.setNowShowActivityName(activity.getClass().getName());
    }

    public void initSDK() {
        SdkUtil.getInstance(this).initAllSdks();
    }
}
