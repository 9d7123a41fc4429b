/*
 * Static device queries built on Android system services and Build fields, extending
 * BasicSystemUtil. Each call reads current values and keeps nothing. Byte totals for memory and
 * storage share formatGB, so both print the same way, and the Bluetooth helpers treat a device
 * without an adapter as off.
 */
package com.dorvalia.battery.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dorvalia.common.util.sys.BasicSystemUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SystemUtil extends BasicSystemUtil {

    /**
     * 当前进程名和包名相同即为主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list counts as not the main process, as does a pid missing from the list.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // A secondary process named like "package:remote" fails this equality.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    /**
     * 没有蓝牙的设备返回 false
     */
    public static boolean isBlueToothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 打开或关闭蓝牙，调用前需已有蓝牙权限
     */
    public static void operateBlueTooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enable) {
            // enable and disable only start the change and their result is ignored; the new state
            // arrives later as ACTION_STATE_CHANGED.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本，如 "10"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 屏幕对角线尺寸（英寸），保留一位小数
     */
    public static double getScreenPhysicalSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the full panel is measured.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        double inches = Math.sqrt(width * width + height * height);
        // Example: 1080 px / 400 dpi = 2.7 in and 2340 px / 400 dpi = 5.85 in give a diagonal of
        // about 6.44, which rounds to 6.4.
        return Math.round(inches * 10) / 10.0;
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 运行内存总量，如 "3.8GB"
     */
    public static String getTotalRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return formatGB(memoryInfo.totalMem);
    }

    /**
     * 手机内部存储总量，如 "64GB"
     */
    public static String getStorageSize(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // getTotalBytes counts the whole data partition, not only free space.
        return formatGB(statFs.getTotalBytes());
    }

    /**
     * 已安装的非系统应用，不含本应用
     */
    public static List<PackageInfo> getInstallItems(Context context) {
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        List<PackageInfo> items = new ArrayList<>();
        for (PackageInfo info : installed) {
            // FLAG_SYSTEM also marks updated preinstalled apps, so those are skipped too.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            items.add(info);
        }
        return items;
    }

    private static String formatGB(long bytes) {
        // Uses 1024-based units. The pattern "0.#" keeps at most one decimal and drops a zero one,
        // so 4,080,218,931 bytes gives "3.8GB" and 64 GiB gives "64GB".
        return new DecimalFormat("0.#").format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
