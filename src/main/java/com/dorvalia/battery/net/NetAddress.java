/*
 * Each request URL is the sound_server resource plus a path. The resource is read once at class
 * load, so BasicApplication's context must exist by then.
 */
package com.dorvalia.battery.net;

import com.dorvalia.battery.R;
import com.dorvalia.common.BasicApplication;

/**
 * 接口地址。服务器地址是字符串资源 sound_server（res/values/settings.xml）。
 */
public class NetAddress {

    private static final String SOUND_SERVER = BasicApplication.getContext().getString(R.string.sound_server);

    // 提示音列表
    public static final String GET_NOTICE_SOUND = SOUND_SERVER + "notice/list";
}
