/*
 * Robolectric tests of the fourth tab's info list and of NetUtil.getNetType. openInfoTab() posts a
 * sticky battery broadcast, opens MainActivity, taps the fourth tab and returns its list view.
 * texts() flattens every TextView under a view depth-first in child order. value() then returns
 * the text just after a label, so each row reads as a name followed by its value. Most expected
 * values are computed by calling the utility methods directly during the test.
 */
package com.dorvalia.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalia.battery.util.BatteryUtil;
import com.dorvalia.battery.util.NetUtil;
import com.dorvalia.battery.util.SystemUtil;
import com.dorvalia.battery.view.activity.MainActivity;
import com.dorvalia.battery.view.fragment.Fragment4;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: Fragment4, the battery, network and hardware list on MainActivity's fourth tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        AppTestSupport.close(controller);
    }

    /** Opens the fourth tab as a user does, on a charging battery, and returns its list. */
    private View openInfoTab() {
        // Level 64, charging, 365 tenths of a degree. The broadcast is sticky and posted before
        // setup, so a receiver registered during setup receives it at once.
        AppTestSupport.sendBattery(64, BatteryManager.BATTERY_STATUS_CHARGING, 365);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.mt4).performClick();
        // 200 ms of looper time lets the tab switch finish before the fragment's view is looked
        // up.
        AppTestSupport.idle(200);
        return ((Fragment4) controller.get().getCurrentTab().getmFragment()).getRootView().findViewById(R.id.rvInfo);
    }

    /** The list's texts in screen order. */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Depth-first, children in index order, which matches the order of the rows on screen.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static String value(List<String> texts, String name) {
        assertTrue(name, texts.contains(name));
        // The value sits at the next index. If the name were the last text, get() would throw
        // IndexOutOfBoundsException.
        return texts.get(texts.indexOf(name) + 1);
    }

    @Test
    public void firstBroadcastFillsFourSectionsFromDevice() {
        List<String> t = texts(openInfoTab(), new ArrayList<String>());
        MainActivity main = controller.get();

        // brand row, 3 titles, 16 name/value rows
        assertEquals(37, t.size());
        // The brand row holds two texts, so 37 = 2 + 3 titles + 16 × 2. Battery has 6 rows
        // (indices 3–14), network 4 (16–23) and hardware 6 (25–36).
        assertEquals(SystemUtil.getSystemModel(), t.get(0));
        assertEquals("Android " + SystemUtil.getSystemVersion(), t.get(1));
        assertEquals("电池信息", t.get(2));
        assertEquals("网络信息", t.get(15));
        assertEquals("硬件信息", t.get(24));

        assertEquals("正在充电", value(t, "电池状态"));
        assertEquals(BatteryUtil.getBatteryCapacity(main) + "mAh", value(t, "电池容量"));
        assertEquals("64%", value(t, "电池电量"));
        // 365 tenths is 36.5 degrees, shown as 36, so the fraction is dropped rather than rounded.
        assertEquals("36°", value(t, "电池温度"));
        // sendBattery always sends 3850 mV, shown as 3.85V.
        assertEquals("3.85V", value(t, "电池电压"));
        assertEquals("Li-ion", value(t, "电池技术"));

        assertEquals(NetUtil.getNetType(main), value(t, "网络类型"));
        assertEquals(NetUtil.getLocalPhoneIp(), value(t, "IP地址"));
        // The resolution is written width*height with no spaces.
        assertEquals(MyApplication.getScreenWidth() + "*" + MyApplication.getScreenHeight(), value(t, "屏幕分辨率"));
        assertEquals(SystemUtil.getScreenPhysicalSize(main) + "", value(t, "屏幕尺寸"));
        assertEquals(Build.CPU_ABI, value(t, "CPU"));
        assertEquals(SystemUtil.getNumberOfCPUCores() + "", value(t, "核数"));
        assertEquals(SystemUtil.getTotalRam(main), value(t, "运行内存"));
        assertEquals(SystemUtil.getStorageSize(main), value(t, "手机存储"));
    }

    @Test
    public void listIsRebuiltOnlyOnEvery30thBroadcast() {
        // The first broadcast came from openInfoTab. The next 29 (numbers 2 to 30) carry 20%
        // discharging, yet the level must stay 64%.
        View list = openInfoTab();
        // broadcasts 2 to 30 only count down
        for (int i = 2; i <= 30; i++) {
            AppTestSupport.sendBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
            // The 50 ms idle would run any rebuild the broadcast posted before the list is read.
            AppTestSupport.idle(50);
            assertEquals("broadcast " + i, "64%", value(texts(list, new ArrayList<String>()), "电池电量"));
        }

        // The 31st broadcast, 30 after the one that filled the list, rebuilds it. Level, status
        // and temperature (300 tenths, 30°) all take the new values.
        AppTestSupport.sendBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        AppTestSupport.idle(50);
        List<String> t = texts(list, new ArrayList<String>());
        assertEquals("20%", value(t, "电池电量"));
        assertEquals("使用中", value(t, "电池状态"));
        assertEquals("30°", value(t, "电池温度"));
    }

    @Test
    public void netTypeFollowsActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow lets the test choose the active network that getNetType is expected to
        // follow.
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));

        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Wifi", NetUtil.getNetType(app));

        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A mobile network of subtype LTE maps to 4G.
        assertEquals("4G", NetUtil.getNetType(app));

        // With no active network at all, getNetType returns the not-connected text rather than
        // failing.
        cm.setActiveNetworkInfo(null);
        assertEquals("未连接网络", NetUtil.getNetType(app));
    }
}
