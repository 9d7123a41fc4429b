/*
 * Stand-in for the ad switch service client, which can't be had here: with no switch server it
 * stores no switch, so every ad switch of com.zenvivel.switchmodel reads off.
 */
package com.dtbus.ggs;

import android.content.Context;
import android.util.Log;

public class KGSManager {

    private final String packageName;
    private final String channel;
    private final int versionCode;

    public KGSManager(Context context, String packageName, String channel, int versionCode) {
        this.packageName = packageName;
        this.channel = channel;
        this.versionCode = versionCode;
    }

    public void initSwitchState() {
        Log.i("KGSManager", "no switch server: switches stay as stored (" + packageName + ", " + channel + ", " + versionCode + ")");
    }
}
