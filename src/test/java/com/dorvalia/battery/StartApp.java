/*
 * Runs the app's start in one test, from ActivityLaunch through the agreement dialog and splash to
 * MainActivity's four tabs and the settings screen, printing a line per screen and saving a
 * screenshot of each. The sound server, the process lifecycle and a charging battery state at
 * level 64 are set up first, so the screens that read them have data. Each later screen is built
 * from the intent the previous one started, so the chain follows the app's own navigation.
 */
package com.dorvalia.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;

import com.dorvalia.battery.view.activity.ActivityLaunch;
import com.dorvalia.battery.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here: ActivityLaunch as Android builds it, the
 * agreement, the splash, then MainActivity's four tabs and the settings screen. Prints each screen
 * and writes target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startSoundServer();
        AppTestSupport.startProcessLifecycle();
        AppTestSupport.sendBattery(64, BatteryManager.BATTERY_STATUS_CHARGING, 365);

        Activity launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        show(agreement.getWindow().getDecorView(), "1-agreement", "ActivityLaunch: agreement dialog");
        agreement.findViewById(R.id.tvAgreementOk).performClick();
        AppTestSupport.idle(500);
        show(launch.getWindow().getDecorView(), "2-splash", "ActivityLaunch: splash");
        // The 3000 ms idle lets the splash countdown end so that ActivityLaunch has started
        // MainActivity before its intent is read.
        AppTestSupport.idle(3000);

        Intent next = shadowOf(launch).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.mt1, R.id.mt2, R.id.mt3, R.id.mt4};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppTestSupport.idle(200);
            // i == 2 is the third tab, mt3, which gets 1500 ms of background wait instead of 100
            // before its screenshot.
            AppTestSupport.waitForBackground(i == 2 ? 1500 : 100);
            AppTestSupport.idle(3000);
            show(main.getWindow().getDecorView(), "3-tab" + (i + 1), "MainActivity: "
                    + main.getCurrentTab().getmFragment().getClass().getSimpleName());
        }

        main.findViewById(R.id.mt2).performClick();
        AppTestSupport.idle(1000);
        main.findViewById(R.id.ivSetting).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        // The class is loaded by the name in the intent's component, so the screen built is
        // whichever activity the settings click targeted.
        Activity settings = Robolectric.buildActivity(Class.forName(setting.getComponent().getClassName())
                .asSubclass(Activity.class), setting).setup().get();
        show(settings.getWindow().getDecorView(), "4-settings", settings.getClass().getSimpleName());
    }

    /**
     * Prints where the picture goes, then writes it through AppTestSupport.screenshot under the
     * given file name.
     */
    private static void show(android.view.View view, String file, String screen) throws Exception {
        System.out.println("screen: " + screen + " -> target/screens/" + file + ".png");
        AppTestSupport.screenshot(view, file);
    }
}
