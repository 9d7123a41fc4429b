/*
 * Builds a market link from the package name to open this app's store page for rating, and shows a
 * toast instead when no installed app can open it.
 */
package com.dorvalia.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BasicWebUtil {

    /**
     * 打开应用市场的本应用详情页去评分，没有应用市场时提示
     */
    public static void jumpMarketRate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // startActivity throws ActivityNotFoundException when nothing handles the market: link, so
        // the catch keeps the tap from crashing the app.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "未找到应用市场");
        }
    }
}
