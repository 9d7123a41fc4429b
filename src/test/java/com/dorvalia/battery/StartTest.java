/*
 * Checks how ActivityLaunch behaves on a first start and on later starts. On a first start it
 * shows the agreement dialog: its two links open the agreement and privacy pages, accepting stores
 * the first-start flag and starts the SDK, and refusing finishes the screen without starting
 * anything. After accepting, or straight away on a later start, the splash counts down and then
 * starts MainActivity.
 */
package com.dorvalia.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.dorvalia.battery.view.activity.ActivityLaunch;
import com.dorvalia.battery.view.activity.MainActivity;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;
import com.zenvivel.privacy.ClickText;
import com.zenvivel.toutiaolibrary.TTManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: ActivityLaunch, the agreement dialog, the splash countdown and the way to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAgreeStoresFlagStartsSdkAndOpensMainAfterCountdown() {
        ActivityController<ActivityLaunch> launch = Robolectric.buildActivity(ActivityLaunch.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the two links open the agreement and privacy pages
        TextView content = dialog.findViewById(R.id.tvAgreementContent);
        // The dialog text must carry exactly two ClickText spans; the first opens
        // AgreementActivity and the second PrivacyPolicyActivity.
        ClickText[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickText.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals(AgreementActivity.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.tvAgreementOk).performClick();
        // Accepting must clear the first-start flag and leave TTManagerHolder reporting a
        // successful init.
        assertFalse(AppConfig.isFirstStart());
        assertTrue(TTManagerHolder.getInitSuccess());

        // splash switch off: the logo counts down; a result that comes while paused waits for
        // onResume (the doNext gate)
        AppTestSupport.idle(500);
        // Half a second in, the countdown has not started anything yet.
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        launch.pause();
        // Staying paused past the end of the countdown starts nothing; resume then starts
        // MainActivity at once with isSplash set to true and finishes the launch screen.
        AppTestSupport.idle(2000);
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        launch.resume();
        Intent main = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isSplash", false));
        assertTrue(launch.get().isFinishing());
    }

    @Test
    public void refusingClosesLaunchAndOpensNothing() {
        ActivityController<ActivityLaunch> launch = Robolectric.buildActivity(ActivityLaunch.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgreementRefuse).performClick();
        // Even after 4000 ms, longer than the countdown, refusing starts nothing and leaves the
        // first-start flag set.
        AppTestSupport.idle(4000);

        assertTrue(launch.get().isFinishing());
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        assertTrue(AppConfig.isFirstStart());
    }

    @Test
    public void laterStartSkipsDialog() {
        // Storing 1 under sp_first_launch marks an earlier start, so no dialog is built and
        // ShadowDialog has no latest dialog.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        ActivityController<ActivityLaunch> launch = Robolectric.buildActivity(ActivityLaunch.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // 4000 ms covers the splash countdown, after which MainActivity must have been started.
        AppTestSupport.idle(4000);
        assertEquals(MainActivity.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
