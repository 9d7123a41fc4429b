/*
 * Answers app and device queries. The package name and version code come from the given context;
 * camera presence comes from the application context, and storage state from Environment.
 */
package com.dorvalia.common.util.sys;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dorvalia.common.BasicApplication;

public class BasicSystemUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 本应用的 versionCode，读不到时返回 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode field of this package's PackageInfo.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否有摄像头（前置或后置任一）
     */
    public static boolean hasCarema() {
        return BasicApplication.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 外部存储是否已挂载
     */
    public static boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
