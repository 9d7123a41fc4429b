/*
 * Reads and changes screen brightness in two ways. Per window, it sets the activity's layout
 * params, which affect only that window. System-wide, it writes Settings.System, which needs the
 * write-settings permission that PermissionUtil checks. Readers fall back to defaults when a
 * setting cannot be read. The system writer switches to manual mode before writing the value.
 */
package com.dorvalia.battery.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.dorvalia.battery.MyApplication;

public class ScreenLightUtils {

    /**
     * 获取屏幕模式
     * 自动：1
     * 手动：0
     *
     * @return mode int
     */
    public static int getScreenMode() {
        // Stays 0 (manual) if the read throws, e.g. when the setting is missing.
        int mode = 0;

        try {
            mode = Settings.System.getInt(MyApplication.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }

        return mode;
    }

    /**
     * 设置屏幕模式
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC  自动
     * SCREEN_BRIGHTNESS_MODE_MANUAL      手动
     *
     * @param mode int
     */
    public static void setScreenMode(int mode) {
        // Any failure is only printed, so callers cannot tell whether the mode changed.
        try {
            Settings.System.putInt(MyApplication.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕亮度
     * 默认255
     *
     * @return screenBrightness int
     */
    public static int getScreenBrightness() {
        int screenBrightness = 255;

        try {
            screenBrightness = Settings.System.getInt(MyApplication.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {

        }

        return screenBrightness;
    }

    /**
     * 设置当前屏幕亮度值,改变此值只生效一次，不保存
     * screenBrightness 0 ~ 255
     *
     * @param screenBrightness int
     */
    public static void setScreenBrightness(Activity activity, int screenBrightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window brightness is a 0 to 1 fraction, so the 0 to 255 value is scaled: 128 gives about
        // 0.502 and 255 gives 1.0.
        lp.screenBrightness = screenBrightness / 255.0f;
        window.setAttributes(lp);
    }

    /**
     * 改变系统屏幕亮度值，必须要在Android系统设置里面
     * 打开允许系统修改的功能，否则不会生效
     * 当前手机屏幕状态有自动、手动两种
     * 自动的情况必须关闭自动才能生效
     *
     * @param screenBrightness int
     */
    public static void changSystemBrightness(int screenBrightness) {
        ContentResolver contentResolver = MyApplication.getContext().getContentResolver();

        /***
         * 改变系统屏幕值，必须关闭屏幕自动亮度调节
         * 1为开，0为关
         */
        try {
            //首先检查是否关闭了屏幕自动调节功能，没有则关闭
            if (Settings.System.getInt(MyApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) !=
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

        //开始修改系统屏幕亮度值
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, screenBrightness);

        // Observers of the brightness setting are notified after the write so they pick up the new
        // value.
        contentResolver.notifyChange(uri, null);
    }
}
