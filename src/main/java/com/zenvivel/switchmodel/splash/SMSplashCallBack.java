package com.zenvivel.switchmodel.splash;

/**
 * Results of the splash screen.
 */
public interface SMSplashCallBack {
    void onSuccess();

    void onFailed();

    void onShow();

    void onVipClick();

    void onClick();
}
