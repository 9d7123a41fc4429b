/*
 * Receives the SoundService binder when a bind succeeds, stores it and forwards it to the caller's
 * IConnection callback. setIConnection must have been called before the connection arrives,
 * because onServiceConnected calls it without a check.
 */
package com.dorvalia.battery.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorvalia.battery.AppConfig;
import com.dorvalia.common.util.LogUtil;

/**
 * 绑定 SoundService 的连接，连上后通过 IConnection 把 SoundBinder 交给调用方。
 */
public class SoundServiceConnection implements ServiceConnection {

    private SoundService.SoundBinder soundBinder;
    private IConnection iConnection;

    public interface IConnection {
        void onConnect(SoundService.SoundBinder binder);
    }

    /**
     * The binder passed in here is replaced as soon as the service connects.
     */
    public SoundServiceConnection(SoundService.SoundBinder soundBinder) {
        this.soundBinder = soundBinder;
    }

    public void setIConnection(IConnection iConnection) {
        this.iConnection = iConnection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        soundBinder = (SoundService.SoundBinder) service;
        iConnection.onConnect(soundBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logged; the stored binder is kept.
        LogUtil.e(AppConfig.APP_TAG + "SoundServiceConnection", "onServiceDisconnected");
    }
}
