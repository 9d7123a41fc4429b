/*
 * Robolectric tests that call library code directly, as an app caller would: BasicTimeUtil's date
 * functions, ColorUtils.getDomainColor, API_DownloadMgr's type rules, two dialogs' callbacks and
 * BasicMvpFragment's presenter lifecycle. Tests that need a window build a plain FragmentActivity
 * through activity(), which keeps its controller so tearDown can close it. The time-zone checks
 * change the JVM-wide default zone and put it back in a finally block.
 */
package com.dorvalia.battery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.BasicTimeUtil;
import com.dorvalia.common.view.base.BasicMvpFragment;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.common.view.dialog.DialogMenu;
import com.dorvalia.common.view.dialog.DialogSelfPhoto;
import com.dorvalia.common.view.dialog.IPhotoDialog;
import com.zenvivel.utils.ColorUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import api.download.API_DownloadMgr;
import api.download.API_DownloadMgr.DL_TYPE;

/**
 * Library classes nothing in the app calls yet, driven as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * This stays null in tests that never call activity().
     */
    private ActivityController<FragmentActivity> controller;

    private FragmentActivity activity() {
        // setup() brings the activity to a resumed, visible state, so dialogs have a window to
        // attach to.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        AppTestSupport.close(controller);
    }

    @Test
    public void timeUtilDateRules() {
        // 2024-01-01 is a Monday; R.array.week starts on Sunday
        assertEquals("星期日", BasicTimeUtil.dateToWeek(BasicTimeUtil.getDay("2024-01-07", "yyyy-MM-dd")));
        // Counting from that Monday, the 7th is a Sunday, the 8th a Monday and the 13th a
        // Saturday, which covers both ends of the week array.
        assertEquals("星期一", BasicTimeUtil.dateToWeek(BasicTimeUtil.getDay("2024-01-08", "yyyy-MM-dd")));
        assertEquals("星期六", BasicTimeUtil.dateToWeek(BasicTimeUtil.getDay("2024-01-13", "yyyy-MM-dd")));
        // isWeekend parses a yyyy-MM-dd string. The 6th is a Saturday, the 7th a Sunday and the
        // 8th a Monday.
        assertTrue(BasicTimeUtil.isWeekend("2024-01-06"));
        assertTrue(BasicTimeUtil.isWeekend("2024-01-07"));
        assertFalse(BasicTimeUtil.isWeekend("2024-01-08"));

        // whole days, either order; 36 hours is one day
        assertEquals(3.0, BasicTimeUtil.getDistanceCountOfTwoDate("2024-02-27", "2024-03-01"), 0);
        // 27 February to 1 March 2024 passes the leap day 29 February (27, 28, 29, then 1), so it
        // is 3 days either way round.
        assertEquals(3.0, BasicTimeUtil.getDistanceCountOfTwoDate("2024-03-01", "2024-02-27"), 0);
        // 36 hours after the epoch is truncated to one whole day.
        assertEquals(1.0, BasicTimeUtil.getDistanceCountOfTwoDate(new Date(0), new Date(36 * 3600 * 1000L)), 0);

        // The result is 1, 0 or -1 by order, and a first date that will not parse also gives -1.
        assertEquals(1, BasicTimeUtil.isDateOneBigger("2024-01-02", "2024-01-01"));
        assertEquals(0, BasicTimeUtil.isDateOneBigger("2024-01-02", "2024-01-02"));
        assertEquals(-1, BasicTimeUtil.isDateOneBigger("2024-01-01", "2024-01-02"));
        assertEquals(-1, BasicTimeUtil.isDateOneBigger("bad", "2024-01-02"));

        // 2024 is a leap year, so February has 29 days against 28 in 2023. An unparseable date
        // gives 0.
        assertEquals(29, BasicTimeUtil.getDaysCountOfMonth("2024-02-10"));
        assertEquals(28, BasicTimeUtil.getDaysCountOfMonth("2023-02-10"));
        assertEquals(31, BasicTimeUtil.getDaysCountOfMonth("2023-12-01"));
        assertEquals(0, BasicTimeUtil.getDaysCountOfMonth("bad"));

        // both ends counted, weekends left out; a single day counts itself
        assertEquals(10, BasicTimeUtil.getWorkDayCountBetweenTwoDays("2024-01-01", "2024-01-14"));
        // 1 to 14 January holds two Monday-to-Friday weeks, which gives 10. The 8th is a Monday
        // and counts 1, while the 6th is a Saturday and counts 0.
        assertEquals(1, BasicTimeUtil.getWorkDayCountBetweenTwoDays("2024-01-08", "2024-01-08"));
        assertEquals(0, BasicTimeUtil.getWorkDayCountBetweenTwoDays("2024-01-06", "2024-01-06"));

        // Only the same year and month count, so 5 March in different years is false.
        assertTrue(BasicTimeUtil.isInSameMonth("2024-03-01", "2024-03-31"));
        assertFalse(BasicTimeUtil.isInSameMonth("2023-03-05", "2024-03-05"));

        // a day that daylight saving makes 23 or 25 hours long is still a day
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // In New York, clocks go forward on 10 March 2024, so that day lasts 23 hours, yet 9
            // to 11 March still counts as 2.
            assertEquals(2.0, BasicTimeUtil.getDistanceCountOfTwoDate("2024-03-09", "2024-03-11"), 0);
            // 3 November 2024 lasts 25 hours in New York, and each date must still appear once in
            // the list.
            assertEquals(Arrays.asList("2024-11-02", "2024-11-03", "2024-11-04"),
                    BasicTimeUtil.getDayListBetweenTwoDays("2024-11-02", "2024-11-04"));
        } finally {
            TimeZone.setDefault(zone);
        }

        // the weekday of a late hour up to 9 days either side of now
        String[] names = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        for (int days = -9; days <= 9; days++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, days);
            // 23:59 checks that a late hour on a day still maps to that day's name and does not
            // roll over to the next.
            date.set(Calendar.HOUR_OF_DAY, 23);
            date.set(Calendar.MINUTE, 59);
            assertEquals(names[date.get(Calendar.DAY_OF_WEEK) - 1], BasicTimeUtil.getDayOfWeek(Calendar.getInstance(), date.getTime()));
        }
    }

    @Test
    public void domainColorIsTheMostFrequentPixelAtThePoints() {
        // This is a 4×4 blue bitmap with three pixels set to 0xFF102030. The five points hit those
        // three and two blue pixels, so the custom colour wins 3 to 2.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.setPixel(0, 0, 0xFF102030);
        bitmap.setPixel(1, 1, 0xFF102030);
        bitmap.setPixel(2, 2, 0xFF102030);
        ArrayList<Point> points = new ArrayList<>(Arrays.asList(
                new Point(0, 0), new Point(1, 1), new Point(2, 2), new Point(3, 3), new Point(0, 3)));
        // The result is [alpha, red, green, blue] of the winning colour.
        assertArrayEquals(new int[]{255, 0x10, 0x20, 0x30}, ColorUtils.getDomainColor(bitmap, points));

        // An empty point list gives null, and so does a recycled bitmap.
        assertNull(ColorUtils.getDomainColor(bitmap, new ArrayList<Point>()));
        bitmap.recycle();
        assertNull(ColorUtils.getDomainColor(bitmap, points));
    }

    @Test
    public void downloadTypePriorityAndCodes() {
        // isFrame, isBanner, isTab2, isNoti, isWebView
        assertEquals(DL_TYPE.BANNER, API_DownloadMgr.logicDlTYPE(true, true, true, true, true));
        // The cases show the order: banner beats frame, frame beats webview, and webview beats the
        // notification types. Among the notification and app types, isTab2 chooses the TAB2
        // variant.
        assertEquals(DL_TYPE.FRAME, API_DownloadMgr.logicDlTYPE(true, false, true, true, true));
        assertEquals(DL_TYPE.WEBVIEW, API_DownloadMgr.logicDlTYPE(false, false, true, true, true));
        assertEquals(DL_TYPE.NOTI_TAB2, API_DownloadMgr.logicDlTYPE(false, false, true, true, false));
        assertEquals(DL_TYPE.NOTI_TAB1, API_DownloadMgr.logicDlTYPE(false, false, false, true, false));
        assertEquals(DL_TYPE.APP_TAB2, API_DownloadMgr.logicDlTYPE(false, false, true, false, false));
        assertEquals(DL_TYPE.APP_TAB1, API_DownloadMgr.logicDlTYPE(false, false, false, false, false));

        // Code 5 maps to BANNER and 99 to OTHER, while the unknown codes 42 and -1 fall back to
        // APP_TAB1.
        assertEquals(DL_TYPE.BANNER, DL_TYPE.valueOf(5));
        assertEquals(DL_TYPE.OTHER, DL_TYPE.valueOf(99));
        assertEquals(DL_TYPE.APP_TAB1, DL_TYPE.valueOf(42));
        assertEquals(DL_TYPE.APP_TAB1, DL_TYPE.valueOf(-1));
        // no implementation class in this build
        assertNull(API_DownloadMgr.getInstance());
    }

    @Test
    public void dialogMenuReportsThenDismisses() {
        final List<String> calls = new ArrayList<>();
        // The listener records each callback in calls, so both the order and the count can be
        // checked.
        DialogMenu menu = new DialogMenu(activity());
        menu.setiDialogMenu(new DialogMenu.IDialogMenu() {
            @Override
            public void onClickMenu(int po) {
                calls.add("menu" + po);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        menu.setMenuList(Arrays.asList("a", "b", "c"));
        menu.show();
        // idle lets the RecyclerView lay out, so the view holder at position 1 exists before it is
        // clicked.
        AppTestSupport.idle(100);
        RecyclerView rv = menu.findViewById(R.id.rvMenu);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the row reports its adapter position, then dismisses the menu.
        assertEquals(Arrays.asList("menu1"), calls);
        assertFalse(menu.isShowing());

        // The same instance is shown again and keeps its listener for the cancel path.
        menu.show();
        menu.findViewById(R.id.tvCancel).performClick();
        assertEquals(Arrays.asList("menu1", "cancel"), calls);
        assertFalse(menu.isShowing());
    }

    @Test
    public void selfPhotoDialogTakesPhotoWithCameraAndCancels() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature and camera permission are set up before the dialog is shown.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final List<String> calls = new ArrayList<>();
        DialogSelfPhoto dialog = new DialogSelfPhoto(activity());
        dialog.setIPhotoDialog(new IPhotoDialog() {
            @Override
            public void takePhoto() {
                calls.add("photo");
            }

            @Override
            public void takeLocalPic() {
                calls.add("local");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        });
        dialog.show();

        dialog.findViewById(R.id.pd_take_photo).performClick();
        assertEquals(Arrays.asList("photo"), calls);
        // Taking a photo reports takePhoto and leaves the dialog showing, while cancel reports and
        // then dismisses.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.pd_cancel).performClick();
        assertEquals(Arrays.asList("photo", "cancel"), calls);
        assertFalse(dialog.isShowing());
    }

    /**
     * Public and static so that the fragment manager can create it through the no-argument
     * constructor. The presenter and view are empty anonymous subclasses.
     */
    public static class MvpFragment extends BasicMvpFragment<BasePresenter<BaseView>, BaseView> {
        @Override
        protected BasePresenter<BaseView> createPresenter() {
            return new BasePresenter<BaseView>() {
            };
        }

        @Override
        protected BaseView createView() {
            return new BaseView() {
            };
        }
    }

    @Test
    public void mvpFragmentAttachesViewOnCreateAndDetachesOnDestroy() {
        FragmentActivity activity = activity();
        MvpFragment fragment = new MvpFragment();
        // commitNow runs the transaction at once, so creation has happened before the asserts.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "mvp").commitNow();
        // After creation, the presenter holds the very view object the fragment created.
        assertSame(fragment.getmView(), fragment.getPresenter().getView());
        assertNotNull(fragment.getPresenter().getView());

        // Removing the fragment destroys it, and the presenter then holds no view.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(fragment.getPresenter().getView());
    }
}
