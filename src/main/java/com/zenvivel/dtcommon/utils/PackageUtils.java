/*
 * Turns an installed package's launcher icon into a Bitmap and reads this app's label from the
 * PackageManager. getAppIcon only delegates to getAppIconFor26, so both pass the icon drawable
 * through BasicBitmapUtil.drawableToBitmap. An unknown package name prints the stack trace and
 * gives null.
 */
package com.zenvivel.dtcommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.dorvalia.common.util.BasicBitmapUtil;

public class PackageUtils {

    /**
     * 8.0 起图标可能是自适应图标，不是 BitmapDrawable，画到位图上。包不存在时返回 null
     */
    public static Bitmap getAppIconFor26(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for no extra metadata; loadIcon falls back to the system default icon
            // when the app declares none.
            return BasicBitmapUtil.drawableToBitmap(pm.getApplicationInfo(packageName, 0).loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 8.0 以前的图标是 BitmapDrawable，直接取其位图（drawableToBitmap 同样处理）。包不存在时返回 null
     */
    public static Bitmap getAppIcon(Context context, String packageName) {
        return getAppIconFor26(context, packageName);
    }

    /**
     * 本应用名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // getApplicationInfo() is this app's own info, so no NameNotFoundException can arise here.
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
