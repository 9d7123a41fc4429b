/*
 * Registers a receiver for the battery broadcast in onCreate and removes it in onDestroy. Each
 * broadcast goes to onBatteryChanged, which compares the new charging and full flags with those
 * from the previous broadcast, posts the event and picks at most one sound key. playNoticeSound
 * turns that key into a URI and plays it through SoundService.play on this service's single
 * MediaPlayer, cutting off any sound still playing.
 */
package com.dorvalia.battery.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;

import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.bean.NoticeSoundBean;
import com.dorvalia.battery.event.EventBatteryChange;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听电池广播：每次广播发布一个 EventBatteryChange（4 开始充电，5 停止充电，1 其他），
 * 并在开始充电、停止充电、充满电时播放设置的提示音（没有设置时播放系统通知音）。
 * 充电指 status 为 CHARGING 或 FULL，与 BatteryUtil.isBatteryCharging 一致。
 */
public class BatteryService extends Service {

    private MediaPlayer mediaPlayer;
    private BroadcastReceiver batteryReceiver;

    // 注册后的第一次广播只记录状态
    private boolean isFirst = true;
    private boolean isCharging;
    private boolean isFull;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBatteryChanged(intent);
            }
        };
        // This action is sticky, so registering delivers the current state at once; the first call
        // therefore reflects the state at start, not a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onBatteryChanged(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The extra is in tenths of a degree, and integer division truncates, so 372 gives 37.
        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;

        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Example: level 100 of scale 100 counts as full even while the status still says
        // CHARGING.
        boolean full = level == scale || status == BatteryManager.BATTERY_STATUS_FULL;

        int type = 1;
        String soundKey = null;
        // Only one branch runs per broadcast. Plugging in an already full device plays the
        // in-charge sound and also sets isFull, so no full sound follows until full turns false.
        if (isFirst) {
            isFirst = false;
        } else if (charging && !isCharging) {
            type = 4;
            soundKey = Constant.SharedPreferencesKey.sp_sound_battery_in_charge;
        } else if (!charging && isCharging) {
            type = 5;
            soundKey = Constant.SharedPreferencesKey.sp_sound_battery_out_charge;
        } else if (charging && full && !isFull) {
            // 充电中变为充满，离开充满后才会再次提示
            soundKey = Constant.SharedPreferencesKey.sp_sound_battery_full_charge;
        }
        isCharging = charging;
        isFull = full;

        // Posted on every broadcast. The type stays 1 on the first broadcast and whenever charging
        // did not start or stop, including the change to full.
        EventBus.getDefault().post(new EventBatteryChange(type, temp));

        if (soundKey != null) {
            playNoticeSound(soundKey);
        }
    }

    /**
     * 播放 key 下保存的提示音（ListBean 的 JSON，content 为音频地址），没有保存时播放系统通知音
     */
    private void playNoticeSound(String key) {
        try {
            String noticeStr = (String) SharedPreferenceUtil.getParam(key, "");
            Uri uri;
            if ("".equals(noticeStr)) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                NoticeSoundBean.DataBean.ListBeanX.ListBean notice = new Gson().fromJson(noticeStr, NoticeSoundBean.DataBean.ListBeanX.ListBean.class);
                uri = Uri.parse(notice.getContent());
            }
            // Parse and data-source errors land in the catch below; failures during asynchronous
            // preparation are not seen here.
            SoundService.play(mediaPlayer, this, uri);
        } catch (Exception e) {
            // 提示音播放失败不影响电池监听
            LogUtil.e(AppConfig.APP_TAG + "BatteryService", "playNoticeSound " + key + ": " + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        // The player is released after unregistering, so no later broadcast can reach the freed
        // player.
        mediaPlayer.release();
    }
}
