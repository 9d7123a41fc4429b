/*
 * Robolectric tests of the speed-up charging tab on MainActivity. openTab() opens the activity and
 * keeps the current tab fragment's view in root. step(n) indexes the step list from the bottom,
 * because new items are added on top. waitUntil() alternates real sleeps with looper runs, because
 * the steps arrive from a java.util.Timer thread. Each test posts a battery state first, since the
 * tab's behaviour turns on charging, full or unplugged status.
 */
package com.dorvalia.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalia.battery.service.BatteryService;
import com.dorvalia.battery.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Job 4: the speed-up charging tab (Fragment1).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTabTest {

    private ActivityController<MainActivity> main;
    private View root;

    @After
    public void close() {
        AppTestSupport.close(main);
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        root = main.get().getCurrentTab().getmFragment().getView();
        // 100 ms lets the fragment's first layout and posted work run before any view is read.
        AppTestSupport.idle(100);
    }

    private TextView label() {
        return root.findViewById(R.id.tvBtnText);
    }

    private LinearLayout steps() {
        return root.findViewById(R.id.llProcess);
    }

    /**
     * The item of step N (new items go on top).
     */
    private View step(int n) {
        // With 6 children, step(0) is child 5 and step(5) is child 0.
        return steps().getChildAt(steps().getChildCount() - 1 - n);
    }

    /**
     * The steps come from a java.util.Timer: let it run, then run what it posted.
     */
    private void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 100 ms, about 20 s of real time; the final assert then fails if
        // the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppTestSupport.waitForBackground(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void setWriteSettings(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        // Write-settings access is an app-op: MODE_ERRORED makes the app see no grant,
        // MODE_ALLOWED a grant.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void speedUpRunsItsStepsWithBluetoothAndBrightnessThenCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Charging status, since the speed-up refuses a full or unplugged battery.
        AppTestSupport.sendBattery(64, BatteryManager.BATTERY_STATUS_CHARGING, 300);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // BLUETOOTH_CONNECT is granted so the step may turn Bluetooth off.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        setWriteSettings(false);
        // Brightness starts at 200; after the brightness step it is expected at 160.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        openTab();
        assertEquals("正在充电", ((TextView) root.findViewById(R.id.tvBatteryStatus)).getText().toString());

        root.findViewById(R.id.llBtn).performClick();
        assertEquals("开启极速充电...", label().getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivRocket).getVisibility());
        // Switching tabs during the run is refused with a toast.
        main.get().findViewById(R.id.mt2).performClick();
        assertEquals("正在充电加速中，请稍后", ShadowToast.getTextOfLatestToast());

        String[] names = app.getResources().getStringArray(R.array.battery_charge_process);
        // Waits for six steps so that step(4) and step(5) exist.
        waitUntil(() -> steps().getChildCount() >= 6);
        assertEquals(names[0], ((TextView) step(0).findViewById(R.id.tvProcessName)).getText().toString());
        assertEquals(names[4], ((TextView) step(4).findViewById(R.id.tvProcessName)).getText().toString());

        // step 4: Bluetooth is on, tvSet turns it off; the system's broadcast marks the step done
        View btSet = step(4).findViewById(R.id.tvSet);
        assertEquals(View.VISIBLE, btSet.getVisibility());
        btSet.performClick();
        assertFalse(bluetooth.isEnabled());
        // The test sends the STATE_OFF broadcast itself; the 10 ms idle delivers it before the
        // step's views are checked.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppTestSupport.idle(10);
        assertEquals(View.VISIBLE, step(4).findViewById(R.id.ivProcess).getVisibility());
        assertEquals(View.GONE, btSet.getVisibility());

        // step 5: no write-settings grant: "去授权" opens the system screen, the result lowers brightness
        step(5).findViewById(R.id.tvSet).performClick();
        // The latest dialog is the permission prompt; its OK starts the system write-settings
        // screen for a result.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.dia_ok)).performClick();
        Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        // The grant is turned on before the result arrives, as if the user allowed it on that
        // screen.
        setWriteSettings(true);
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(160, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(View.VISIBLE, step(5).findViewById(R.id.ivProcess).getVisibility());

        waitUntil(() -> "停止极速充电".equals(label().getText().toString()));
        // By the end, every name in battery_charge_process has become a step.
        assertEquals(names.length, steps().getChildCount());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("优化完成", ((TextView) done.findViewById(R.id.dia_msg)).getText().toString());
        // DialogUtil shares this notice: it must be closed, or later notices are not shown
        done.findViewById(R.id.dia_ok).performClick();
        // With the notice closed, switching to the second tab now succeeds, unlike during the run.
        main.get().findViewById(R.id.mt2).performClick();
        AppTestSupport.idle(100);
        assertTrue(main.get().findViewById(R.id.mt2).isSelected());

        // a tap after completion clears the list
        main.get().findViewById(R.id.mt1).performClick();
        // 600 ms lets the switch back to the first tab settle before the button is tapped again.
        AppTestSupport.idle(600);
        root.findViewById(R.id.llBtn).performClick();
        assertEquals(0, steps().getChildCount());
        assertEquals("开启加速充电", label().getText().toString());
    }

    /**
     * The bubbles' y now, from a copy, because BubbleView's thread changes the list meanwhile.
     */
    private static List<Float> bubbleHeights(View bubbles) {
        return new ArrayList<Object>(ReflectionHelpers.<List<?>>getField(bubbles, "mBubbles")).stream()
                .map(bubble -> ReflectionHelpers.<Float>getField(bubble, "y")).collect(Collectors.toList());
    }

    @Test
    public void bubblesRiseInTheWaterUpToTheLevelAndFollowItsChange() throws Exception {
        AppTestSupport.sendBattery(58, BatteryManager.BATTERY_STATUS_CHARGING, 300);
        openTab();
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        View bubbles = root.findViewById(R.id.vBubble);
        // the level label counts up through the wave, laying the tab out again on every frame
        AppTestSupport.idle(Constant.BATTERY_PROGRESS_WAVE_DURATION + 100);
        // At 58% the water top sits at 1 − 0.58 = 0.42 of the view's height, within 1 px.
        assertEquals(bubbles.getHeight() * 0.42f, ReflectionHelpers.<RectF>getField(bubbles, "mWaterRectF").top, 1f);
        // Waits until the bubble thread has added at least one bubble.
        waitUntil(() -> !bubbleHeights(bubbles).isEmpty());

        // 71% moves the water top to 1 − 0.71 = 0.29 of the height.
        AppTestSupport.sendBattery(71, BatteryManager.BATTERY_STATUS_CHARGING, 300);
        AppTestSupport.idle(Constant.BATTERY_PROGRESS_WAVE_DURATION + 300);
        // a layout request measures the view again at the same size: the water stays
        bubbles.requestLayout();
        AppTestSupport.idle(10);
        float top = ReflectionHelpers.<RectF>getField(bubbles, "mWaterRectF").top;
        assertEquals(bubbles.getHeight() * 0.29f, top, 1f);
        // Some bubble must rise above the old line at 0.42, showing that the bubbles follow the
        // new level. No bubble may go above the new top.
        waitUntil(() -> bubbleHeights(bubbles).stream().anyMatch(y -> y < bubbles.getHeight() * 0.42f));
        assertTrue(bubbleHeights(bubbles).stream().allMatch(y -> y > top));
        service.destroy();
    }

    @Test
    public void closingTheScreenMidRunStopsTheStepsTimerAndTheBluetoothWatch() throws Exception {
        AppTestSupport.sendBattery(64, BatteryManager.BATTERY_STATUS_CHARGING, 300);
        openTab();
        Intent bluetoothOff = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Before any run, the tab already listens for Bluetooth state changes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(bluetoothOff));
        List<Thread> timers = AppTestSupport.timersStartedBy(() -> root.findViewById(R.id.llBtn).performClick());
        // Exactly one new Timer thread starts on the tap.
        assertEquals(1, timers.size());

        main.pause().stop().destroy();
        // Destroying the activity must end that timer thread within 2 s and unregister the
        // Bluetooth receiver.
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(bluetoothOff));
    }

    @Test
    public void fullOrUnpluggedBatteryRefusesTheSpeedUp() {
        AppTestSupport.sendBattery(100, BatteryManager.BATTERY_STATUS_FULL, 300);
        openTab();
        root.findViewById(R.id.llBtn).performClick();
        // Full battery: the tap shows the already-full notice instead of starting.
        assertEquals("电量已经充满", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_msg)).getText().toString());
        // Closed by hand, because main is reassigned below and close() only reaches the second
        // activity.
        main.pause().stop().destroy();

        AppTestSupport.sendBattery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        openTab();
        root.findViewById(R.id.llBtn).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("请插入电源，再点击加速", ((TextView) notice.findViewById(R.id.dia_msg)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.dia_image).getVisibility());
        // The refusal adds no step.
        assertEquals(0, steps().getChildCount());
    }

    @Test
    public void unpluggingResetsARunningSpeedUp() throws Exception {
        AppTestSupport.sendBattery(64, BatteryManager.BATTERY_STATUS_CHARGING, 300);
        openTab();
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        root.findViewById(R.id.llBtn).performClick();
        // At least one step must exist so that the reset has something to clear.
        waitUntil(() -> steps().getChildCount() >= 1);

        AppTestSupport.sendBattery(64, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        // sendBattery runs the main looper, so the status label and the cleared list are checked
        // right away.
        assertEquals("正在耗电", ((TextView) root.findViewById(R.id.tvBatteryStatus)).getText().toString());
        assertEquals(0, steps().getChildCount());
        // The button label returns to the start text.
        assertEquals("开启极速充电", label().getText().toString());
        // Two seconds of real time would let a still-running timer add steps; the list must stay
        // empty.
        AppTestSupport.waitForBackground(2000);
        assertEquals(0, steps().getChildCount());
        main.get().findViewById(R.id.mt2).performClick();
        AppTestSupport.idle(100);
        // Tab switching works again after the reset.
        assertTrue(main.get().findViewById(R.id.mt2).isSelected());
        service.destroy();
    }
}
