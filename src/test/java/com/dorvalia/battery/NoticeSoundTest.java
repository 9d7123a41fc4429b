/*
 * Robolectric tests of MainActivity's third tab, which loads a sound list over HTTP from a local
 * server that AppTestSupport starts, plays sounds through a bound SoundService and stores chosen
 * sounds. setUp creates the service and hands its binder to Robolectric, so the tab's bindService
 * connects. It also records each MediaPlayer created in player and makes every data source
 * playable. Helpers open the tab, open one sound's menu and close the success notice. They also
 * build sound URLs and read back stored choices, each a ListBean saved as JSON under the
 * in-charge, full or unplugged key, plus the in-charge history list.
 */
package com.dorvalia.battery;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.dorvalia.battery.AppTestSupport.item;
import static com.dorvalia.battery.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.battery.bean.NoticeSoundBean.DataBean.ListBeanX.ListBean;
import com.dorvalia.battery.service.SoundService;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.battery.view.activity.MainActivity;
import com.dorvalia.battery.view.dialog.DialogMenu;
import com.dorvalia.battery.view.dialog.DialogRewardNotice;
import com.dorvalia.battery.view.fragment.BaseFragment;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 6: Fragment3 (MainActivity's third tab) with the sound list from the sound server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSoundTest {

    /**
     * Keys for the sounds used while charging, when full and when unplugged. Each holds one
     * ListBean as JSON, and IN plus "_history" holds the list of past choices.
     */
    private static final String IN = Constant.SharedPreferencesKey.sp_sound_battery_in_charge;
    private static final String FULL = Constant.SharedPreferencesKey.sp_sound_battery_full_charge;
    private static final String OUT = Constant.SharedPreferencesKey.sp_sound_battery_out_charge;

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    /**
     * This is the latest MediaPlayer created, read by assertPlayed.
     */
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the tab opens, because openTab waits for the list to
        // load.
        AppTestSupport.startSoundServer();
        // the host's part: Android creates the bound SoundService (Robolectric binds nothing)
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
        // Every data source gets a 1000 ms duration, so no URL needs registering one by one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundService service = Robolectric.buildService(SoundService.class).create().get();
        // Any bindService for SoundService is answered with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // A test that closes the activity itself sets main to null, which skips this block.
        if (main != null) {
            // the shared notice, if a failed test left it showing, would keep the next from showing
            DialogUtil.showNoticeWithAd(main.get(), "", null).dismiss();
            AppTestSupport.close(main);
        }
    }

    @Test
    public void listFillsTabsAndGridTabShowsGroupPlayPlaysSound() throws Exception {
        View root = openTab();
        // The list holds four sounds in two groups, shown under an all tab and one tab per group.
        RecyclerView tabs = root.findViewById(R.id.rvTab), grid = root.findViewById(R.id.rvNotice);
        assertEquals(GONE, root.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(Arrays.asList("全部", "清新", "经典"), texts(tabs, R.id.tvTab));
        assertEquals(Arrays.asList("vip_风铃", "水滴", "vip_钟声", "叮咚"), texts(grid, R.id.tvName));
        assertEquals(VISIBLE, item(grid, 0).findViewById(R.id.ivAd).getVisibility());
        assertEquals(GONE, item(grid, 1).findViewById(R.id.ivAd).getVisibility());
        // the server's image, not the placeholder
        ImageView image = item(grid, 0).findViewById(R.id.ivNotice);
        assertNotEquals(R.drawable.default_img_9, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Playing item 3 must start the player on that sound's URL.
        item(grid, 3).findViewById(R.id.ivPlay).performClick();
        AppTestSupport.idle(100);
        assertPlayed("经典", "叮咚.wav");

        // The third tab keeps only that group's two sounds.
        item(tabs, 2).findViewById(R.id.tvTab).performClick();
        AppTestSupport.idle(100);
        assertEquals(Arrays.asList("vip_钟声", "叮咚"), texts(grid, R.id.tvName));

        // closing the screen lets the sound service go
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        main.pause().stop().destroy();
        main = null;
        // Destroying the activity must release the one binding it held. main is nulled so tearDown
        // leaves it alone.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * NetAddress is fixed, so the request goes through the system HTTP proxy (as Android sets it):
     * a loopback port where nothing listens.
     */
    @Test
    public void failedRequestShowsEmpty() throws Exception {
        int port;
        // Binding port 0 picks a free loopback port, and closing the socket leaves nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // Pooled connections from earlier requests are evicted, so this request must open a new
        // one through the proxy.
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        // An empty nonProxyHosts stops Java's default loopback exceptions from bypassing the
        // proxy.
        System.setProperty("http.nonProxyHosts", "");
        try {
            View root = openTab();
            assertEquals(VISIBLE, root.findViewById(R.id.tvEmpty).getVisibility());
            // A failed load leaves the list empty and shows tvEmpty.
            assertEquals(0, ((RecyclerView) root.findViewById(R.id.rvNotice)).getAdapter().getItemCount());
        } finally {
            // System properties are JVM-wide, so they are cleared for later tests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    @Test
    public void menuStoresSoundAndHistoryNewestFirstWithoutDuplicateAtMostEleven() throws Exception {
        String drop = soundUrl("清新", "水滴.wav");
        // 11 stored: a sound of the same title only (kept), the same sound (moves up), o0..o8
        List<ListBean> history = new ArrayList<>(Arrays.asList(bean("水滴"), bean(drop)));
        // This bean has the same title as the list entry but a different content, and it must
        // survive.
        history.get(1).setTitle("水滴");
        for (int i = 0; i < 9; i++) {
            history.add(bean("o" + i));
        }
        SharedPreferenceUtil.setParam(IN + "_history", new Gson().toJson(history));
        RecyclerView grid = openTab().findViewById(R.id.rvNotice);

        // Item 1 is the sound whose URL is drop.
        Dialog menu = openMenu(grid, 1);
        RecyclerView entries = menu.findViewById(R.id.rvMenu);
        assertEquals(Arrays.asList("设置为充电提示音", "设置为充满电提示音", "设置为拔出充电提示音"), texts(entries, R.id.tvMenu));
        menu.findViewById(R.id.llPlay).performClick();
        AppTestSupport.idle(100);
        assertPlayed("清新", "水滴.wav");
        // The first entry sets the charging sound. History was [title-only, drop, o0..o8].
        // Removing drop leaves 10, and putting drop first gives [drop, title-only, o0..o8], so o8
        // is last.
        item(entries, 0).performClick();
        assertEquals(drop, stored(IN).getContent());
        // without the duplicate 10 are left: none is dropped
        assertHistory(drop, "水滴", "o8");
        closeSuccessNotice();

        // 11 and a new one: the last is dropped before it goes first
        item(openMenu(grid, 3).findViewById(R.id.rvMenu), 0).performClick();
        // The history holds 11, so o8 is dropped and the new sound goes first: [new sound, drop,
        // title-only, o0..o7].
        assertHistory(soundUrl("经典", "叮咚.wav"), drop, "o7");
        closeSuccessNotice();
    }

    @Test
    public void adSoundWaitsForRewardNoticeThenVideoStandIn() throws Exception {
        // The ad switch in the sm_switch preferences is turned on, so marked sounds need a reward
        // first.
        app.getSharedPreferences("sm_switch", Context.MODE_PRIVATE).edit().putBoolean("ad_feed_open", true).commit();
        RecyclerView grid = openTab().findViewById(R.id.rvNotice);

        // the reward notice first; closing it stores nothing
        item(openMenu(grid, 0).findViewById(R.id.rvMenu), 2).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof DialogRewardNotice);
        reward.findViewById(R.id.ivClose).performClick();
        // The default "" means nothing was stored under the unplugged key.
        assertEquals("", SharedPreferenceUtil.getParam(OUT, ""));

        AppTestSupport.idle(600);
        item(openMenu(grid, 0).findViewById(R.id.rvMenu), 2).performClick();
        // the reward video stand-in reports an error at once: the choice is stored
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_ok).performClick();
        assertEquals("vip_风铃", stored(OUT).getTitle());
        closeSuccessNotice();

        // within the interval another ad sound is stored without the notice
        item(openMenu(grid, 2).findViewById(R.id.rvMenu), 1).performClick();
        assertEquals("vip_钟声", stored(FULL).getTitle());
        closeSuccessNotice();

        // a reward that answers after the user has left stores the choice and shows no notice
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_reward_last_time, 0L);
        AppTestSupport.idle(600);
        item(openMenu(grid, 0).findViewById(R.id.rvMenu), 0).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Finishing the activity before answering checks that a late answer still stores the
        // choice.
        main.get().finish();
        prompt.findViewById(R.id.dia_ok).performClick();
        assertEquals("vip_风铃", stored(IN).getTitle());
        // The latest dialog is still the prompt, so no success notice was shown.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    private View openTab() throws Exception {
        // The tab loads its list on a background thread, so the wait runs first. The long idle
        // then delivers the result and the images to the views.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.mt3).performClick();
        AppTestSupport.idle(200);
        AppTestSupport.waitForBackground(1500);
        AppTestSupport.idle(3000);
        return ((BaseFragment) main.get().getCurrentTab().getmFragment()).getRootView();
    }

    private Dialog openMenu(RecyclerView grid, int position) {
        // Clicking a sound's image, not its play button, opens the menu.
        item(grid, position).findViewById(R.id.ivNotice).performClick();
        AppTestSupport.idle(100);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof DialogMenu);
        return menu;
    }

    // the shared notice must be closed, or the next one is not shown
    private void closeSuccessNotice() {
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("设置成功", ((TextView) notice.findViewById(R.id.dia_msg)).getText().toString());
        notice.findViewById(R.id.dia_ok).performClick();
    }

    private void assertPlayed(String group, String file) {
        // The player must hold this sound's URL and be in the STARTED state.
        assertEquals(DataSource.toDataSource(app, Uri.parse(soundUrl(group, file))), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    private String soundUrl(String group, String file) {
        // Group and file are each Uri-encoded, so non-ASCII names become percent escapes after
        // R.string.sound_server.
        return app.getString(R.string.sound_server) + Uri.encode(group) + "/" + Uri.encode(file);
    }

    /**
     * Title and content are both set to the same value, and a test can change the title
     * afterwards.
     */
    private static ListBean bean(String content) {
        ListBean bean = new ListBean();
        bean.setTitle(content);
        bean.setContent(content);
        return bean;
    }

    private static ListBean stored(String key) {
        // If nothing is stored, Gson gives null for the empty default.
        return new Gson().fromJson((String) SharedPreferenceUtil.getParam(key, ""), ListBean.class);
    }

    private static void assertHistory(String first, String second, String last) {
        List<ListBean> list = new Gson().fromJson((String) SharedPreferenceUtil.getParam(IN + "_history", ""),
                new TypeToken<List<ListBean>>() {}.getType());
        // The history must hold exactly 11, and only its first, second and last contents are
        // compared.
        assertEquals(11, list.size());
        assertEquals(Arrays.asList(first, second, last),
                Arrays.asList(list.get(0).getContent(), list.get(1).getContent(), list.get(10).getContent()));
    }
}
