/*
 * Robolectric tests of the ad flow. Each test writes switch values straight into the "sm_switch"
 * preferences, using the key layout SMHolder reads. It then drives the launch, main and ad-page
 * activities. Every controller opened through open() is recorded so that close() can tear it down
 * after each test. The main looper then runs on for a second so the process lifecycle settles.
 * backAndForth() sends a screen to the background for real wall-clock time and returns the
 * activity start that the return produced, if any. The assertions compare it with FetchADActivity
 * or null.
 */
package com.dorvalia.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorvalia.battery.view.activity.ActivityLaunch;
import com.dorvalia.battery.view.activity.FetchADActivity;
import com.dorvalia.battery.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 11: the ad paths over the stand-ins, with the switches stored as the switch service would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() {
        AppTestSupport.startProcessLifecycle();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            AppTestSupport.close(controller);
        }
        // ProcessLifecycleOwner (a static) reports the stop 700 ms later
        AppTestSupport.idle(1000);
    }

    private <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup();
    }

    private void storeSwitch(String type, boolean open, String order, int hotInterval) {
        // commit() writes synchronously, so the values are readable as soon as this returns.
        app.getSharedPreferences("sm_switch", Context.MODE_PRIVATE).edit()
                .putBoolean(type + "_open", open)
                .putString(type + "_order", order)
                .putInt(type + "_hot_interval", hotInterval)
                .commit();
    }

    /**
     * Leaves the app in the background for the given real time, then brings it back.
     */
    private Intent backAndForth(ActivityController<?> screen, long backgroundMillis) throws InterruptedException {
        screen.pause().stop();
        AppTestSupport.idle(1000);
        // Thread.sleep passes real time, whereas idle() only moves the looper's clock.
        Thread.sleep(backgroundMillis);
        // The same screen comes back to the foreground; the 10 ms idle runs posted work, so an
        // ad-page start is recorded before it is read.
        screen.restart().resume();
        AppTestSupport.idle(10);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void hotStartOpensTheAdPageAfterTheIntervalWithTheSwitchOnOutsideExcludedScreens() throws Exception {
        // Switch on, empty order, 1-second hot interval: 2100 ms in the background is more than
        // that interval.
        storeSwitch("full_video", true, "", 1);
        ActivityController<MainActivity> main = open(Robolectric.buildActivity(MainActivity.class));

        Intent ad = backAndForth(main, 2100);
        assertEquals(FetchADActivity.class.getName(), ad.getComponent().getClassName());
        // the ad page loads the full-screen video; the stand-in has none, so it closes
        main.pause();
        ActivityController<FetchADActivity> page = Robolectric.buildActivity(FetchADActivity.class, ad).setup();
        assertTrue(page.get().isFinishing());
        page.pause();
        main.resume();
        page.stop().destroy();
        AppTestSupport.idle(10);

        // Zero background time is under the 1-second interval, so nothing starts.
        assertNull(backAndForth(main, 0));

        storeSwitch("full_video", false, "", 1);
        // With the switch off, even 2100 ms gives no ad page.
        assertNull(backAndForth(main, 2100));

        storeSwitch("full_video", true, "", 1);
        // Returning on the launch screen must not start the ad page, even with the switch on and
        // 2100 ms passed.
        ActivityController<ActivityLaunch> launch = open(Robolectric.buildActivity(ActivityLaunch.class));
        // The launch screen's latest dialog is dismissed without tapping its OK button, unlike in
        // the next test.
        ShadowDialog.getLatestDialog().dismiss();
        main.pause().stop();
        assertNull(backAndForth(launch, 2100));
    }

    @Test
    public void splashOrderFallsThroughToMainWhichTriesItsInterstitial() {
        // Splash on with order CSJ,GDT; the test expects both to fail, with the splash logging
        // that and moving on to MainActivity.
        storeSwitch("splash", true, "CSJ,GDT", 0);
        storeSwitch("interaction", true, "", 0);
        ActivityController<ActivityLaunch> launch = open(Robolectric.buildActivity(ActivityLaunch.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgreementOk).performClick();
        AppTestSupport.idle(10);

        assertTrue(ShadowLog.getLogsForTag("SwitchModel").stream().anyMatch(log -> log.msg.equals("SplashView All Sdk Failed")));
        Intent intent = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<MainActivity> main = open(Robolectric.buildActivity(MainActivity.class, intent));
        // After setup and a second delivery of the same intent, two entries are expected under the
        // MainInteractionError tag.
        main.newIntent(intent);
        assertEquals(2, ShadowLog.getLogsForTag("MainInteractionError").size());
    }
}
