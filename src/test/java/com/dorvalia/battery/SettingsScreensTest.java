/*
 * Drives the settings screen, the notice-sound history screen and the two white-list screens,
 * clicking rows and checking the intents each click starts, the dialogs and toasts it shows, and
 * the values kept through SharedPreferenceUtil. Each test opens its activities through start,
 * which records every controller so that tearDown closes them whether the test passed or failed.
 * next then reads the intent an earlier click started and asserts its class. Order matters
 * throughout: each started intent is taken off the shadow in click order, and stored preferences
 * are written before the screen that reads them is built or resumed.
 */
package com.dorvalia.battery;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static com.dorvalia.battery.AppTestSupport.item;
import static com.dorvalia.battery.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.battery.Constant.IntentKeys;
import com.dorvalia.battery.view.activity.ActivityNoticeHistory;
import com.dorvalia.battery.view.activity.ActivitySetting;
import com.dorvalia.battery.view.activity.ActivityWhiteList;
import com.dorvalia.battery.view.activity.ActivityWhiteListAdd;
import com.dorvalia.battery.view.activity.MainActivity;
import com.dorvalia.battery.view.dialog.DialogMenu;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.view.dialog.DialogLoading;
import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 8, 9, 10: the settings screen, the sound history and the white list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * The three sound preference keys, in the same order as the rows and titles in
     * settingsRowsOpenTheirScreens, so index i pairs a row with its key; a history key is one of
     * these plus "_history".
     */
    private static final String[] SOUNDS = {Constant.SharedPreferencesKey.sp_sound_battery_in_charge,
            Constant.SharedPreferencesKey.sp_sound_battery_full_charge, Constant.SharedPreferencesKey.sp_sound_battery_out_charge};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start in the current test, kept so tearDown can close each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            AppTestSupport.close(screen);
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        // The settings button ivSetting is clicked after choosing the second tab mt2 and idling,
        // and ActivitySetting is then built from the intent that click started rather than a fresh
        // one.
        Activity main = start(MainActivity.class, null).get();
        main.findViewById(R.id.mt2).performClick();
        AppTestSupport.idle(1000);
        main.findViewById(R.id.ivSetting).performClick();
        Activity setting = start(ActivitySetting.class, next(main, ActivitySetting.class)).get();

        int[] rows = {R.id.rlInCharge, R.id.rlFullCharge, R.id.rlOutCharge};
        int[] titles = {R.string.setting_battery_in, R.string.setting_battery_full, R.string.setting_battery_out};
        // Each sound row must open ActivityNoticeHistory with a bundle whose type is the row's key
        // plus "_history" and whose name is the row's title string; for example i = 1 expects
        // SOUNDS[1] + "_history" and the setting_battery_full text.
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Bundle bundle = next(setting, ActivityNoticeHistory.class).getBundleExtra(IntentKeys.BUNDLE);
            assertEquals(SOUNDS[i] + "_history", bundle.getString(IntentKeys.HISTORY_TYPE));
            assertEquals(app.getString(titles[i]), bundle.getString(IntentKeys.HISTORY_TYPE_NAME));
        }
        setting.findViewById(R.id.rlWhiteList).performClick();
        next(setting, ActivityWhiteList.class);
        setting.findViewById(R.id.llAgreement).performClick();
        next(setting, AgreementActivity.class);
        setting.findViewById(R.id.llPrivate).performClick();
        next(setting, PrivacyPolicyActivity.class);
        setting.findViewById(R.id.rlFeedBack).performClick();
        // Feedback opens no screen of the app but an ACTION_SENDTO mail intent whose subject is
        // the app name followed by a fixed suffix.
        Intent mail = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.app_name) + ":意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        setting.findViewById(R.id.rlRate).performClick();
        // Rating starts an activity whose data is a market details URI for the app's package.
        assertEquals(Uri.parse("market://details?id=com.dorvalia.battery"), shadowOf(setting).getNextStartedActivity().getData());

        // no market app: a toast
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // so this second rate click ends in the toast checked below instead of a started activity.
        AppTestSupport.idle(600);
        setting.findViewById(R.id.rlRate).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreIconFollowsStoredSoundsAndConfirmClearsThem() {
        // Built with no intent and with no sounds stored, the restore icon starts out GONE.
        ActivityController<ActivitySetting> setting = start(ActivitySetting.class, null);
        View recover = setting.get().findViewById(R.id.ivRecover);
        assertEquals(GONE, recover.getVisibility());
        for (String key : SOUNDS) {
            SharedPreferenceUtil.setParam(key, "{\"title\":\"叮咚\"}");
        }
        // The screen is paused and resumed after the sounds are stored, and only then is the icon
        // expected VISIBLE.
        setting.pause().resume();
        assertEquals(VISIBLE, recover.getVisibility());

        recover.performClick();
        // Clicking the icon shows a confirm dialog; its OK button must set every sound key back to
        // the empty string and hide the icon again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_ok).performClick();
        AppTestSupport.idle(100);
        assertEquals(GONE, recover.getVisibility());
        for (String key : SOUNDS) {
            assertEquals("", SharedPreferenceUtil.getParam(key, ""));
        }
    }

    @Test
    public void historyListsStoredSoundsAndRowOpensMenu() {
        // Two stored entries under the full-charge history key; the list must show their titles in
        // the stored order.
        SharedPreferenceUtil.setParam(SOUNDS[1] + "_history", "[{\"title\":\"叮咚\"},{\"title\":\"水滴\"}]");
        Activity history = start(ActivityNoticeHistory.class, history(SOUNDS[1] + "_history")).get();
        AppTestSupport.idle(100);
        // The title bar shows the name passed in the bundle, which history() always sets to the
        // full-charge title.
        assertEquals("充满电提示音", ((TextView) history.findViewById(R.id.tvNormalTitle)).getText().toString());
        assertEquals(GONE, history.findViewById(R.id.tvEmpty).getVisibility());
        RecyclerView rows = history.findViewById(R.id.rvHistory);
        assertEquals(Arrays.asList("叮咚", "水滴"), texts(rows, R.id.tvName));

        // Inside each history row the clickable view uses the id rlInCharge; clicking it in row 1
        // must show a DialogMenu.
        item(rows, 1).findViewById(R.id.rlInCharge).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof DialogMenu && menu.isShowing());
    }

    @Test
    public void historyEmptyUnreadableOrWithoutBundle() {
        // Empty text, malformed JSON and the JSON literal null must each leave the empty view
        // showing; the assert message names the stored value being tried.
        for (String stored : new String[]{"", "{broken", "null"}) {
            SharedPreferenceUtil.setParam(SOUNDS[2] + "_history", stored);
            Activity history = start(ActivityNoticeHistory.class, history(SOUNDS[2] + "_history")).get();
            AppTestSupport.idle(100);
            assertEquals(stored, VISIBLE, history.findViewById(R.id.tvEmpty).getVisibility());
        }
        // With no intent there is no bundle, so the screen shows a failure toast and finishes
        // itself.
        Activity bare = start(ActivityNoticeHistory.class, null).get();
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void whiteListAddsSelectedAppsFirst() throws Exception {
        // Installs three packages labelled alpha, beta and gamma in the shadow package manager,
        // giving the add screen apps to list.
        for (String name : new String[]{"alpha", "beta", "gamma"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // gamma is already stored on the white list, so the count starts at one.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_white_check,
                "[{\"appName\":\"gamma\",\"packageName\":\"com.example.gamma\"}]");
        ActivityController<ActivityWhiteList> list = start(ActivityWhiteList.class, null);
        TextView count = list.get().findViewById(R.id.tv_vhb_cnts);
        assertEquals("已添加白名单(1)", count.getText().toString());

        // The list is paused before the add screen is built, so resuming it after the add screen
        // finishes refreshes the count and rows.
        list.get().findViewById(R.id.iv_vhb_add).performClick();
        Intent intent = next(list.get(), ActivityWhiteListAdd.class);
        list.pause();
        Activity add = start(ActivityWhiteListAdd.class, intent).get();
        // The add screen shows a DialogLoading while it gathers apps; waiting for background work
        // and then idling must leave the dialog dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogLoading);
        AppTestSupport.waitForBackground(1000);
        AppTestSupport.idle(100);
        assertFalse(loading.isShowing());
        RecyclerView grid = add.findViewById(R.id.rvWhite);
        // The grid has four columns and lists alpha and beta but not gamma, which is already
        // stored.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("alpha", "beta"), texts(grid, R.id.tv_ial_name));

        View tvAdd = add.findViewById(R.id.tvAdd);
        // Adding with nothing selected only shows a prompt toast.
        tvAdd.performClick();
        assertEquals("请选择要加入白名单的应用", ShadowToast.getTextOfLatestToast());
        // Clicks toggle selection: positions 0, 1, then 0 again leave only beta (position 1)
        // selected, so beta's check icon is VISIBLE and alpha's INVISIBLE.
        for (int position : new int[]{0, 1, 0}) {
            item(grid, position).performClick();
            AppTestSupport.idle(600);
        }
        assertEquals(INVISIBLE, item(grid, 0).findViewById(R.id.iv_ial_select).getVisibility());
        assertEquals(VISIBLE, item(grid, 1).findViewById(R.id.iv_ial_select).getVisibility());
        // Adding now stores beta, shows a success toast and finishes the add screen.
        tvAdd.performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // After resuming, the count reads two and the list shows beta before gamma, so the newly
        // added app comes first.
        list.resume();
        assertEquals("已添加白名单(2)", count.getText().toString());
        AppTestSupport.idle(100);
        assertEquals(Arrays.asList("beta", "gamma"), texts(list.get().findViewById(R.id.rvWhite), R.id.tv_irvb_name));
    }

    /**
     * setup takes the activity through create, start and resume from the given intent, which may
     * be null; the controller is recorded for tearDown.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /**
     * Pops the next intent the activity started and asserts its component class. Each call
     * consumes one intent, so calls must follow the clicks in order; if nothing was started,
     * getComponent is called on null and throws.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // as ActivitySetting opens it
    private Intent history(String key) {
        // The name is always the full-charge title whatever key is passed, so callers differ only
        // in the type.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.HISTORY_TYPE, key);
        bundle.putString(IntentKeys.HISTORY_TYPE_NAME, app.getString(R.string.setting_battery_full));
        return new Intent(app, ActivityNoticeHistory.class).putExtra(IntentKeys.BUNDLE, bundle);
    }
}
