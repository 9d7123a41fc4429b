/*
 * Turns the numeric network state from getNetWrokState into a text label.
 */
package com.dorvalia.battery.util;

import android.content.Context;

import com.dorvalia.common.util.BasicNetUtil;

public class NetUtil extends BasicNetUtil {
    public static String getNetType(Context context){
        String netType = "";
        switch (getNetWrokState(context)){
            // -3 and any code not listed keep the empty default, so callers get "" rather than
            // null.
            case -3:
                break;
            case -2:
                netType = "未知";
                break;
            case -1:
                netType = "未连接网络";
                break;
            case 0:
                netType = "移动数据网络";
                break;
            case 1:
                netType = "Wifi";
                break;
            case 2:
                netType = "2G";
                break;
            case 3:
                netType = "3G";
                break;
            case 4:
                netType = "4G";
                break;
        }

        return netType;
    }
}
