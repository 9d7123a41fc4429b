/*
 * Robolectric tests of MainActivity's second tab, where a battery reading is shown on a dial and
 * can be lowered once per interval. openTab sends a battery broadcast before the activity is
 * built, switches to the tab and keeps the tab fragment's view in root, which the text and
 * indicator helpers read. background() samples the colour actually drawn for the screen
 * background. The tests depend on the static AppConfig.batteryTempOffset and on the stored
 * last-operation time, so close() puts the offset back to 0 after each test.
 */
package com.dorvalia.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.BatteryManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.dorvalia.battery.event.EventBatteryChange;
import com.dorvalia.battery.view.activity.ActivitySetting;
import com.dorvalia.battery.view.activity.MainActivity;
import com.dorvalia.common.util.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 5: the cool-down tab (Fragment2) and its way to the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoolDownTabTest {

    /**
     * Opaque colours compared with background(): COMMON for a cool battery or for another tab,
     * ALERT for a hot reading on this tab.
     */
    private static final int COMMON = Color.rgb(15, 48, 87);
    private static final int ALERT = Color.rgb(183, 28, 28);

    /**
     * main is set by openTab and closed in close(). root is the view of the tab fragment from the
     * latest openTab.
     */
    private ActivityController<MainActivity> main;
    private View root;

    @After
    public void close() {
        // AppConfig.batteryTempOffset is static, so it is reset here as well as in the middle of
        // the first test.
        AppTestSupport.close(main);
        AppConfig.batteryTempOffset = 0;
    }

    /**
     * Temperatures are in tenths of a degree, so 380 is shown as 38 plus the offset. The broadcast
     * goes out before setup so the activity starts with that reading, and idle(2000) lets the tab
     * switch and its animations settle before the view is read.
     */
    private void openTab(int temperatureTenths) {
        AppTestSupport.sendBattery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, temperatureTenths);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.mt2).performClick();
        AppTestSupport.idle(2000);
        root = main.get().getCurrentTab().getmFragment().getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int background() {
        // The class's NATIVE graphics mode makes draw() paint real pixels. createBitmap needs the
        // view to be laid out with a non-zero size.
        View view = main.get().findViewById(R.id.vBackground);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // ORing in 0xFF000000 forces full alpha, so a pixel can be compared with the opaque
        // Color.rgb constants.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) | 0xFF000000;
    }

    /**
     * Where the indicator ends up, clockwise from 12 o'clock: its drawn angle plus its last turn.
     */
    private float indicatorDegrees() {
        View indicator = root.findViewById(R.id.rlIndicator);
        Animation turn = indicator.getAnimation();
        Transformation end = new Transformation();
        // With a start time of 0, asking for the transformation at getDuration() gives the
        // animation's end state whatever the clock shows.
        turn.setStartTime(0);
        turn.getTransformation(turn.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        // For a rotation matrix, MSKEW_Y is sin and MSCALE_X is cos, so atan2 recovers the angle.
        // For example, a 90° turn gives 1 and 0, and atan2 gives 90°.
        return indicator.getRotation() + (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    @Test
    public void coolDownShowsTheTemperatureLoweredByTheOffsetThenRefusesInsideTheInterval() throws Exception {
        openTab(380);
        int offset = AppConfig.batteryTempOffset;
        // A positive offset is needed for the run to show a drop at all. With an offset of 2, the
        // dial reads 40° and the indicator sits at 144°.
        assertTrue(offset > 0);
        assertEquals((38 + offset) + "°", text(R.id.tvTemp));
        // the dial's arc starts at 12 o'clock and runs 3.6° a degree; the indicator sits on its end
        assertEquals(3.6f * (38 + offset), indicatorDegrees(), 0.5f);

        // Starting the cool-down slides the menu down by its own height, shows the wind view and
        // stores the last-operation time that later makes a second start refused.
        root.findViewById(R.id.llBtn).performClick();
        View menu = main.get().findViewById(R.id.rlMenu);
        AppTestSupport.idle(1000);
        assertEquals(menu.getHeight(), menu.getTranslationY(), 0.5f);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlWind).getVisibility());
        assertTrue((long) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_battery_temp_operate_last_time, 0L) > 0);

        // one wind step per timer tick, then the lowered temperature
        for (int i = 0; i < 120 && root.findViewById(R.id.llBtn2).getVisibility() != View.VISIBLE; i++) {
            // This gives up to 120 rounds of 100 ms each. waitForBackground lets the timer thread
            // tick and idle runs what it posts to the main looper, until llBtn2 appears.
            AppTestSupport.waitForBackground(100);
            AppTestSupport.idle(100);
        }
        AppTestSupport.idle(2000);
        assertEquals("成功降温" + offset + "°C", text(R.id.tvTitle3));
        assertEquals("38°", text(R.id.tvTemp));
        // A finished run uses up the offset, so the static is 0 afterwards.
        assertEquals(0, AppConfig.batteryTempOffset);

        // inside the interval the dial keeps the lowered value
        EventBus.getDefault().post(new EventBatteryChange(1, 45));
        AppTestSupport.idle(2000);
        assertEquals("38°", text(R.id.tvTemp));

        // llBtn2 closes the wind view and slides the menu back to its resting place.
        root.findViewById(R.id.llBtn2).performClick();
        AppTestSupport.idle(1000);
        assertEquals(View.GONE, root.findViewById(R.id.rlWind).getVisibility());
        assertEquals(0f, menu.getTranslationY(), 0.5f);

        // a new start inside the interval shows the real temperature, on every path, and refuses
        main.pause().stop().destroy();
        AppConfig.batteryTempOffset = 0;
        // 470 tenths shows as 47° with no offset added, because the stored last-operation time
        // still lies within the interval.
        openTab(470);
        assertEquals("47°", text(R.id.tvTemp));
        EventBus.getDefault().post(new EventBatteryChange(1, 47));
        AppTestSupport.idle(2000);
        assertEquals("47°", text(R.id.tvTemp));
        root.findViewById(R.id.llBtn).performClick();
        // The refusal appears in a dialog whose dia_msg view holds the message.
        assertEquals("刚刚降温过,稍后再试试吧", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_msg)).getText().toString());
    }

    @Test
    public void closingTheScreenMidRunStopsTheCoolDownTimer() throws Exception {
        openTab(380);
        // timersStartedBy records the threads started while the click runs, and exactly one timer
        // is expected.
        List<Thread> timers = AppTestSupport.timersStartedBy(() -> root.findViewById(R.id.llBtn).performClick());
        assertEquals(1, timers.size());

        main.pause().stop().destroy();
        // Once the activity is destroyed, the timer thread must end within 2 s of waiting.
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void hotBatteryTurnsTheBackgroundToAlertOnlyOnThisTab() {
        // 450 tenths is 45°, which is hot enough to turn this tab's background to ALERT.
        openTab(450);
        assertEquals(ALERT, background());

        // Switching to the first tab brings back COMMON, and the 48° event below must not change
        // it.
        main.get().findViewById(R.id.mt1).performClick();
        AppTestSupport.idle(1500);
        assertEquals(COMMON, background());
        // a hot reading while another tab is shown leaves that tab's background alone
        EventBus.getDefault().post(new EventBatteryChange(1, 48));
        AppTestSupport.idle(1500);
        assertEquals(COMMON, background());
    }

    @Test
    public void coolBatteryKeepsTheCommonBackgroundAndTheSettingsIconOpensSettings() {
        // 300 tenths is 30°, so the background keeps COMMON.
        openTab(300);
        assertEquals(COMMON, background());

        // Robolectric records the start instead of launching ActivitySetting, so the test reads
        // the next started intent.
        root.findViewById(R.id.ivSetting).performClick();
        assertEquals(ActivitySetting.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
