/*
 * Immutable EventBus message whose single flag tells subscribers whether fast charging has started
 * or ended.
 */
package com.dorvalia.battery.event;

/**
 * 加速充电开始（true）或结束（false）
 */
public class EventBatterySpeed {

    private boolean speedOpen;

    public EventBatterySpeed(boolean speedOpen) {
        this.speedOpen = speedOpen;
    }

    public boolean isSpeedOpen() {
        return speedOpen;
    }
}
