/*
 * Detects the device vendor by comparing Build.MANUFACTURER or Build.BRAND with a fixed lowercase
 * name, ignoring case; a match on either field is enough.
 */
package com.zenvivel.dtcommon.utils;

import android.os.Build;

public class DevicesUtils_HuaWei {

    public static boolean isHuaWeiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHonorRom() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
