package com.zenvivel.dtcommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class PackageUtils {

    /**
     * 8.0 起图标可能是自适应图标，不是 BitmapDrawable，画到位图上。包不存在时返回 null
     */
    public static Bitmap getAppIconFor26(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Drawable drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 8.0 以前的图标是 BitmapDrawable，直接取位图；不是时按 getAppIconFor26 画出。包不存在时返回 null
     */
    public static Bitmap getAppIcon(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Drawable drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return getAppIconFor26(context, packageName);
    }

    /**
     * 本应用名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
