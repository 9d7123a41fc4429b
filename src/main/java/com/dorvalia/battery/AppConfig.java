/*
 * Holds process-wide settings for the battery temperature display and reads first-launch and
 * cooling state from shared preferences. initTempOffset and clearTempOffset share the stored
 * last-cooling time, so a fresh offset is drawn only after batteryTempOperateInterval has passed
 * since clearTempOffset last ran.
 */
package com.dorvalia.battery;

import com.dorvalia.common.util.SharedPreferenceUtil;

import java.util.Random;

public class AppConfig {

    public static final String APP_TAG = "Battery_";

    // 显示温度的偏移量（降温时减去）
    public static int batteryTempOffset = 0;

    // 两次降温的最小间隔，毫秒
    public static long batteryTempOperateInterval = 5 * 60 * 1000L;

    // 达到此温度时背景变为警示色
    public static int batteryTempColorChangeValue = 40;

    /**
     * 是否首次启动（尚未同意用户协议）
     */
    public static boolean isFirstStart() {
        // Only a stored 1 means the agreement was accepted; a missing key reads as 0 and counts as
        // a first start.
        return (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch, 0) != 1;
    }

    /**
     * 没有偏移量时给一个 1~5 度的偏移，已有时保持不变；间隔内降温过则不给
     */
    public static void initTempOffset() {
        long lastOperateTime = (long) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_battery_temp_operate_last_time, 0L);
        if (batteryTempOffset <= 0 && System.currentTimeMillis() - lastOperateTime >= batteryTempOperateInterval) {
            batteryTempOffset = new Random().nextInt(5) + 1;
        }
    }

    /**
     * 记录降温时间；偏移量留给降温结束时使用，用后清零
     */
    public static void clearTempOffset() {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_battery_temp_operate_last_time, System.currentTimeMillis());
    }
}
