/*
 * Compile-time constants for ad SDK ids, animation timings, and the keys used for shared
 * preferences and intent extras. It extends BasicConstant, so callers reach both sets of constants
 * through this class.
 */
package com.dorvalia.battery;

import com.dorvalia.common.BasicConstant;

public class Constant extends BasicConstant {

    // 广告 SDK 的应用和广告位（由广告平台分配）
    public static final String TT_APP_ID = "YOUR_TT_APP_ID";
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String TT_BANNER_ID = "YOUR_TT_BANNER_ID";
    public static final String TT_REWARD_VIDEO_ID = "YOUR_TT_REWARD_VIDEO_ID";
    // banner 宽高比
    public static final int TT_BANNER_WIDTH = 600;
    /**
     * Only the ratio matters here: 600 by 300 gives a banner twice as wide as it is tall.
     */
    public static final int TT_BANNER_HEIGHT = 300;

    // 电量水波动画时长
    public static final int BATTERY_PROGRESS_WAVE_DURATION = 2000;
    // 加速进度项旋转一圈的时长和次数
    public static final int BATTERY_PROGRESS_ROTATE_DURATION = 500;
    /**
     * Three turns of 500 ms each take 1500 ms per progress item.
     */
    public static final int BATTERY_PROGRESS_ROTATE_REPEAT_COUNT = 3;
    // 温度表盘动画时长和最大值
    public static final int BATTERY_PROCESS_TEMPERATURE_DURATION = 1500;
    public static final int BATTERY_PROCESS_MAX_TEMPERATURE = 100;
    // 背景切换时长
    public static final int BATTERY_TEMPERATURE_CHANGE_BACKGROUND_DURATION = 1000;

    /**
     * Each string value is the stored preference name, so changing one orphans whatever was saved
     * under the old name.
     */
    public static class SharedPreferencesKey {
        public static final String sp_first_launch = "sp_first_launch";
        /**
         * The three sound keys hold a notice sound serialized as JSON, which BatteryService reads
         * back. An empty value means the system notification sound is used.
         */
        public static final String sp_sound_battery_in_charge = "sp_sound_battery_in_charge";
        public static final String sp_sound_battery_full_charge = "sp_sound_battery_full_charge";
        public static final String sp_sound_battery_out_charge = "sp_sound_battery_out_charge";
        public static final String sp_sound_reward_last_time = "sp_sound_reward_last_time";
        public static final String sp_battery_temp_operate_last_time = "sp_battery_temp_operate_last_time";
        public static final String sp_white_check = "sp_white_check";
    }

    public static class IntentKeys {
        public static final String BUNDLE = "bundle";
        public static final String HISTORY_TYPE = "history_type";
        public static final String HISTORY_TYPE_NAME = "history_type_name";
    }
}
