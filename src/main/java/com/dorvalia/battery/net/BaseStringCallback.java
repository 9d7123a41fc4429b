/*
 * Base for string callbacks of the HTTP library. Both outcomes log under the app tag and dismiss
 * the small loading dialog, so the dialog closes whether the request fails or succeeds.
 */
package com.dorvalia.battery.net;

import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.common.util.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 请求回调的基类：记日志并关闭请求前显示的小加载框。子类重写时先调用 super。
 */
public abstract class BaseStringCallback extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.e(AppConfig.APP_TAG + "BaseStringCallback", "onError: " + e.toString());
        DialogUtil.dismissLoadingSmall();
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d(AppConfig.APP_TAG + "BaseStringCallback", "onResponse: " + response);
        DialogUtil.dismissLoadingSmall();
    }
}
