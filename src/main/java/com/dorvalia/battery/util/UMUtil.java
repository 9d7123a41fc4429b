/*
 * Singleton wrapper that sends analytics events through UMPostUtils and reads the channel name
 * from manifest meta-data. The instance uses one static map and one static context. getInstance
 * replaces the context and clears the map, and each single-pair event clears the map again, so an
 * event carries only its own key and value. Call getInstance before the instance methods so the
 * context is set.
 */
package com.dorvalia.battery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenvivel.umlibrary.UMPostUtils;

import java.util.HashMap;

public class UMUtil {
	private static HashMap<String, String> map = new HashMap<String, String>();
	private static UMUtil um;
	private static Context context;

	public static synchronized UMUtil getInstance(Context c){
		map.clear();
		context = c;
		if(um == null){
			um = new UMUtil();
		}
		return um;
	}

	/**
	 * 统计页面
	 * @param key
	 * @param value
     */
	public void pageAction(String key, String value){
		map.clear();
		map.put(key, value);
		UMPostUtils.INSTANCE.onEventMap(context,"pages_num",map);
	}

	/**
	 * 统计功能
	 * @param key
	 * @param value
     */
	public void functionAction(String key, String value){
		map.clear();
		map.put(key, value);
		UMPostUtils.INSTANCE.onEventMap(context,"function_num",map);
	}

	public void functionAction(HashMap<String, String> map){
		UMPostUtils.INSTANCE.onEventMap(context,"function_num",map);
	}

	public static String getUmengChannel(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// An integer value is turned into its decimal text. A missing value, missing metaData
			// or any other type yields an empty string.
			Object object = appInfo.metaData.get("UMENG_CHANNEL");
			if (object instanceof Integer) {
				return "" + appInfo.metaData.getInt("UMENG_CHANNEL");
			} else if (object instanceof String) {
				return appInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
