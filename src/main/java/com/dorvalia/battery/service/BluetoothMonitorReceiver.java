/*
 * Turns Bluetooth broadcasts into app events. An adapter on/off change is logged and posted on
 * EventBus with its state, while link connect and disconnect actions are only logged, and any
 * other action is ignored. It holds no state, and which actions arrive depends on how it is
 * registered.
 */
package com.dorvalia.battery.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.event.EventBlueTooth;
import com.dorvalia.common.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙开关监听：开关状态变化时发布 EventBlueTooth，设备连接和断开只记日志。
 */
public class BluetoothMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // ERROR is the default when the extra is missing, and it is posted like any real
            // state.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            LogUtil.d(AppConfig.APP_TAG + "BluetoothMonitorReceiver", "state: " + state);
            EventBus.getDefault().post(new EventBlueTooth(state));
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            LogUtil.d(AppConfig.APP_TAG + "BluetoothMonitorReceiver", "device connected");
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            LogUtil.d(AppConfig.APP_TAG + "BluetoothMonitorReceiver", "device disconnected");
        }
    }
}
