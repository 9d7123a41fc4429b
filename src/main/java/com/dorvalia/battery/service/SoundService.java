/*
 * A bound service that owns one MediaPlayer, created in onCreate and released in onDestroy.
 * Clients get a SoundBinder through onBind and play by URL, which runs the shared static play on
 * that player.
 */
package com.dorvalia.battery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * 试听提示音的绑定服务。播放逻辑在 play 里，BatteryService 播放提示音时也用它。
 */
public class SoundService extends Service {

    private final SoundBinder soundBinder = new SoundBinder();
    private MediaPlayer mediaPlayer;

    public class SoundBinder extends Binder {

        /**
         * 播放 url 指向的音频，正在播放的声音会被停掉
         */
        public void startSound(String url) throws IOException {
            play(mediaPlayer, SoundService.this, Uri.parse(url));
        }
    }

    /**
     * 用 player 播放 uri：reset 后设置数据源，异步准备好后开始播放
     */
    static void play(MediaPlayer player, Context context, Uri uri) throws IOException {
        // reset returns the reused player to its idle state and stops any current sound;
        // setDataSource throws IllegalStateException in any other state.
        player.reset();
        player.setDataSource(context, uri);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Returns before the sound starts; the listener set above starts playback once preparation
        // ends.
        player.prepareAsync();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return soundBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
