/*
 * Static helpers that each fetch the current battery broadcast through getBatteryIntent and read
 * one extra from it. getBatteryCapacity instead tries the hidden PowerProfile class by reflection,
 * then falls back to BatteryManager's charge counter. No state is kept, so every call reads
 * afresh.
 */
package com.dorvalia.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery values read from the sticky ACTION_BATTERY_CHANGED broadcast. When no such broadcast
 * has been sent yet the values are 0 (not charging).
 */
public class BatteryUtil {

    /**
     * 当前电量，0-100
     */
    public static int getBatteryLevel(Context context) {
        Intent intent = getBatteryIntent(context);
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Guards the division below against a zero or negative scale.
        if (scale <= 0) {
            return 0;
        }
        // Integer division: level 45 of scale 50 gives 90, and 2 of 3 gives 66.
        return level * 100 / scale;
    }

    /**
     * 充电中或已充满都算在充电
     */
    public static boolean isBatteryCharging(Context context) {
        Intent intent = getBatteryIntent(context);
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * 电池温度（°C），系统给的是十分之一度
     */
    public static int batteryTemperature(Context context) {
        Intent intent = getBatteryIntent(context);
        if (intent == null) {
            return 0;
        }
        // 372 tenths gives 37; the division truncates toward zero.
        return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    /**
     * 电池设计容量（mAh）。先读系统的 PowerProfile，读不到时用当前电量值推算，都不行返回 0。
     */
    public static int getBatteryCapacity(Context context) {
        try {
            // This uses reflection on an internal class. Any failure, including a missing class or
            // method, falls through to the estimate below.
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(context);
            double capacity = (Double) powerProfileClass.getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
            if (capacity > 0) {
                return (int) capacity;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 剩余电荷（µAh）除以电量百分比，换算成满电时的 mAh
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            int percent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (chargeCounter > 0 && percent > 0) {
                // Example: 2,000,000 µAh at 50% gives 2000 * 100 / 50 = 4000 mAh. Dividing by 1000
                // first drops the sub-mAh part.
                return (int) (chargeCounter / 1000L * 100 / percent);
            }
        }
        return 0;
    }

    private static Intent getBatteryIntent(Context context) {
        // A null receiver registers nothing; the call only returns the last sticky broadcast, or
        // null if there is none.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
