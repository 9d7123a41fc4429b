/*
 * Robolectric tests of MainActivity's tab bar and back key, and of BatteryService turning battery
 * broadcasts into EventBatteryChange events and notification sounds. The test object subscribes to
 * EventBus in the service test only, and onEvent collects each event into events for checking
 * afterwards. close() shuts the activity and unregisters the test object if it was registered. The
 * service test captures each MediaPlayer created and stores a charging sound as JSON in
 * preferences before the activity starts the service.
 */
package com.dorvalia.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;

import androidx.fragment.app.Fragment;

import com.dorvalia.battery.bean.NoticeSoundBean;
import com.dorvalia.battery.event.EventBatteryChange;
import com.dorvalia.battery.event.EventBatterySpeed;
import com.dorvalia.battery.service.BatteryService;
import com.dorvalia.battery.view.activity.MainActivity;
import com.dorvalia.battery.view.fragment.Fragment1;
import com.dorvalia.battery.view.fragment.Fragment2;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 2 (MainActivity's tabs, back key) and job 3 (BatteryService).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> main;
    /**
     * This is filled by onEvent, and only after the service test registers this object.
     */
    private final List<EventBatteryChange> events = new ArrayList<>();

    /**
     * While registered, EventBus calls this for each posted EventBatteryChange.
     */
    @Subscribe
    public void onEvent(EventBatteryChange event) {
        events.add(event);
    }

    @After
    public void close() {
        AppTestSupport.close(main);
        // Only the service test registers, so the check lets close() serve every test.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void tabsSwitchFragmentsAndAreRefusedDuringSpeedUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Fragment first = activity.getCurrentTab().getmFragment();
        assertTrue(first instanceof Fragment1);
        assertTrue(activity.findViewById(R.id.mt1).isSelected());

        // Switching tabs detaches the previous fragment instead of removing it, which is why the
        // same instance comes back later.
        activity.findViewById(R.id.mt2).performClick();
        AppTestSupport.idle(100);
        assertTrue(activity.getCurrentTab().getmFragment() instanceof Fragment2);
        assertTrue(activity.getCurrentTab().getmFragment().isVisible());
        assertTrue(first.isDetached());
        assertTrue(activity.findViewById(R.id.mt2).isSelected());
        assertFalse(activity.findViewById(R.id.mt1).isSelected());

        // a later visit attaches the same fragment again
        activity.findViewById(R.id.mt1).performClick();
        AppTestSupport.idle(100);
        assertSame(first, activity.getCurrentTab().getmFragment());
        assertFalse(first.isDetached());

        // While a speed-up is reported running, a tab click only shows a toast and the current tab
        // stays.
        EventBus.getDefault().post(new EventBatterySpeed(true));
        activity.findViewById(R.id.mt3).performClick();
        assertEquals("正在充电加速中，请稍后", ShadowToast.getTextOfLatestToast());
        assertSame(first, activity.getCurrentTab().getmFragment());

        // Once the speed-up ends, tab clicks work again.
        EventBus.getDefault().post(new EventBatterySpeed(false));
        activity.findViewById(R.id.mt4).performClick();
        AppTestSupport.idle(100);
        assertTrue(activity.findViewById(R.id.mt4).isSelected());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The Robolectric clock does not move between the two presses, so the second falls within
        // the two-second window. The first press only shows the toast.
        main.get().onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void batteryServiceTurnsBroadcastsIntoEventsAndPlaysTheChosenSound() {
        final List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created is recorded. The last one created after the service starts is
        // taken as the service's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Both sources are registered, so the shadow player accepts them.
        DataSource chosen = playable(Uri.parse("http://localhost:8765/in.wav"));
        DataSource system = playable(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NoticeSoundBean.DataBean.ListBeanX.ListBean sound = new NoticeSoundBean.DataBean.ListBeanX.ListBean();
        sound.setTitle("叮咚");
        sound.setContent("http://localhost:8765/in.wav");
        // Only the charging sound is stored, as JSON, so the unplug case falls back to the system
        // notification sound.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_battery_in_charge, new Gson().toJson(sound));

        // MainActivity starts the service; Robolectric records the start, the test creates it
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class, started).create().startCommand(0, 1);
        MediaPlayer player = players.get(players.size() - 1);
        // Registering after the service starts means only the four broadcasts below are counted.
        EventBus.getDefault().register(this);

        // Temperatures are in tenths, so 301 becomes 30 and 315 becomes 31.
        AppTestSupport.sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 301);
        AppTestSupport.sendBattery(51, BatteryManager.BATTERY_STATUS_CHARGING, 315);
        // plugged in: the stored charging sound
        assertEquals(chosen, shadowOf(player).getDataSource());
        AppTestSupport.sendBattery(52, BatteryManager.BATTERY_STATUS_CHARGING, 320);
        AppTestSupport.sendBattery(52, BatteryManager.BATTERY_STATUS_DISCHARGING, 320);
        // unplugged with nothing stored: the system's notification sound
        assertEquals(system, shadowOf(player).getDataSource());

        // Each broadcast yields one event: type 4 when the status turns to charging, type 5 when
        // it turns back to discharging, and type 1 for the other two.
        assertEquals(4, events.size());
        assertEquals(1, events.get(0).getType());
        assertEquals(30, events.get(0).getTemp());
        assertEquals(4, events.get(1).getType());
        assertEquals(31, events.get(1).getTemp());
        assertEquals(1, events.get(2).getType());
        assertEquals(5, events.get(3).getType());
        // The service is built here, not by the activity controller, so it is destroyed here.
        service.destroy();
    }

    /**
     * Robolectric's MediaPlayer plays only sources it was told about.
     */
    private static DataSource playable(Uri uri) {
        // MediaInfo(300, 0) gives the source a 300 ms duration and no preparation delay. The
        // returned source is what the player's data source is compared with.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(300, 0));
        return source;
    }
}
