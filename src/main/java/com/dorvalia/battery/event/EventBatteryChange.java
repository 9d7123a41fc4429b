/*
 * EventBus message carrying the kind of change and the whole-degree temperature, which
 * BatteryService computes from tenths of a degree.
 */
package com.dorvalia.battery.event;

/**
 * 电池广播：type 4 开始充电，5 停止充电，1 其他变化；temp 为电池温度（摄氏度）
 */
public class EventBatteryChange {

    private int type;
    private int temp;

    public EventBatteryChange(int type, int temp) {
        this.type = type;
        this.temp = temp;
    }

    public int getType() {
        return type;
    }

    public int getTemp() {
        return temp;
    }
}
