/*
 * Checks and requests permission to write system settings, which from API 23 must be granted by
 * the user on a system screen. Below API 23 the check returns true, and the request lowers the
 * brightness directly.
 */
package com.dorvalia.battery.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.BasicConstant;
import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;

public class PermissionUtil extends BasicPermissionUtil {

    public static boolean checkWriteSettings() {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.System.canWrite(BasicApplication.getContext());
        } else {
            return true;
        }
    }

    /**
     * Does nothing if permission is already granted; otherwise the result returns to the
     * activity's onActivityResult with REQUEST_CODE_WRITE_SETTINGS.
     */
    public static void requestWriteSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) { // 6.0才用动态权限
            if (!Settings.System.canWrite(BasicApplication.getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + BasicSystemUtil.getPackageName(activity)));
                activity.startActivityForResult(intent, BasicConstant.IntentKeysBase.IntentRequest.REQUEST_CODE_WRITE_SETTINGS);
            }
        } else { // 6.0以下则直接修改亮度
            // Lowers the current system brightness by 51, e.g. 255 becomes 204.
            ScreenLightUtils.changSystemBrightness(ScreenLightUtils.getScreenBrightness() - 51);
        }
    }
}
