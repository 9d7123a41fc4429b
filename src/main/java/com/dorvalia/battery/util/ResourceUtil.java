/*
 * Looks up an installed package through PackageManager and returns its icon. When the name is not
 * found, the error is printed, app stays null and the method returns null, so callers must handle
 * a missing icon.
 */
package com.dorvalia.battery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dorvalia.common.util.BasicResourceUtil;

public class ResourceUtil extends BasicResourceUtil{

    public static Drawable getAppIcon(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        // 获取应用信息
        ApplicationInfo app = null;
        try {
            app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 获得应用程序图标
        Drawable icon = null;
        if (app != null) {
            icon = packageManager.getApplicationIcon(app);
        }

        return icon;
    }

}
