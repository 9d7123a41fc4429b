/*
 * Collects the settings of one splash screen through chained setters, each returning the builder
 * itself, and hands them out through getters. The context is fixed by the constructor.
 * ttMoreNativePosID, ksNativePosID, hwNativePosID, clickEyePosition and logoBgResId have no
 * setter, so they keep their initial values. clean() is the teardown step: it empties the host
 * view group and drops the callback, after which getCallBack returns null.
 */
package com.zenvivel.switchmodel.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvivel.switchmodel.SMADVTypeEnum;

/**
 * Settings of one splash screen, read by SplashView.
 */
public class SplashViewBuilder {

    private final Context context;
    private ViewGroup viewGroup;
    private SMSplashCallBack callBack;
    private String ttNativePosID;
    private String ttMoreNativePosID;
    private String txNativePosID;
    private String ksNativePosID;
    private String hwNativePosID;
    private int[] clickEyePosition;
    /**
     * Starts at -1 and has no setter, so getLogoBgResId always returns -1.
     */
    private int logoBgResId = -1;
    /**
     * Stays 5 until setCountDownDuration changes it; no range check, so zero or negative values
     * pass through.
     */
    private int countDownDuration = 5;
    private boolean isShowVip;
    private boolean isShowLogo;
    /**
     * Null until setADVOrderArr. The array reference is kept as given, so later changes by the
     * caller show through getAdvOrderArr.
     */
    private SMADVTypeEnum[] advOrderArr;

    public SplashViewBuilder(Context context) {
        this.context = context;
    }

    public SplashViewBuilder setTtNativePosID(String ttNativePosID) {
        this.ttNativePosID = ttNativePosID;
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String txNativePosID) {
        this.txNativePosID = txNativePosID;
        return this;
    }

    public SplashViewBuilder setCountDownDuration(int countDownDuration) {
        this.countDownDuration = countDownDuration;
        return this;
    }

    public SplashViewBuilder setIsShowVip(boolean isShowVip) {
        this.isShowVip = isShowVip;
        return this;
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    public SplashViewBuilder setCallBack(SMSplashCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Writes isShowLogo, which is read back through isShowLogo().
     */
    public SplashViewBuilder setOnlyShowLogoMode(boolean isShowLogo) {
        this.isShowLogo = isShowLogo;
        return this;
    }

    public SplashViewBuilder setADVOrderArr(SMADVTypeEnum[] advOrderArr) {
        this.advOrderArr = advOrderArr;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public SMSplashCallBack getCallBack() {
        return callBack;
    }

    public String getTtNativePosID() {
        return ttNativePosID;
    }

    public String getTtMoreNativePosID() {
        return ttMoreNativePosID;
    }

    public String getTxNativePosID() {
        return txNativePosID;
    }

    public String getKsNativePosID() {
        return ksNativePosID;
    }

    public String getHwNativePosID() {
        return hwNativePosID;
    }

    public int[] getClickEyePosition() {
        return clickEyePosition;
    }

    public int getLogoBgResId() {
        return logoBgResId;
    }

    public int getCountDownDuration() {
        return countDownDuration;
    }

    public boolean isShowVip() {
        return isShowVip;
    }

    public boolean isShowLogo() {
        return isShowLogo;
    }

    public SMADVTypeEnum[] getAdvOrderArr() {
        return advOrderArr;
    }

    /**
     * Takes the splash off the screen and drops the callback once a result was reported.
     */
    public void clean() {
        // The null check lets clean() run before setViewGroup or a second time.
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        // Only the callback is cleared; every other setting stays readable after clean().
        callBack = null;
    }
}
