/*
 * Immutable EventBus message from BluetoothMonitorReceiver. The state may also be
 * BluetoothAdapter.ERROR when the broadcast lacked it.
 */
package com.dorvalia.battery.event;

/**
 * 蓝牙开关状态变化，值为 BluetoothAdapter.STATE_*
 */
public class EventBlueTooth {

    private int blueToothStatus;

    public EventBlueTooth(int blueToothStatus) {
        this.blueToothStatus = blueToothStatus;
    }

    public int getBlueToothStatus() {
        return blueToothStatus;
    }
}
