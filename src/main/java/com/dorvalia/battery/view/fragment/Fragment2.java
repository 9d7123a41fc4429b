/*
 * Shows the battery temperature on a circular progress view and a rotating indicator, with the
 * shown value raised by AppConfig.batteryTempOffset, and runs a timed cooling sequence. Tapping
 * llBtn, once the last operation time in shared preferences is older than
 * AppConfig.batteryTempOperateInterval, hides the temperature panel, shows the wind panel and
 * starts a Timer. The timer's task scrolls vProcess one string per tick on the UI thread. After
 * the last string it cancels the timer, and resetAnim shows lastTemp minus the offset and then
 * zeroes the offset. onResume and battery change events apply the offset only when that interval
 * has passed, and changeBgColor picks the activity background from the same check.
 */
package com.dorvalia.battery.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.umlibrary.UMPostUtils;
import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.event.EventBatteryChange;
import com.dorvalia.battery.util.AnimationUtil;
import com.dorvalia.battery.util.BatteryUtil;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.view.activity.ActivitySetting;
import com.dorvalia.battery.view.activity.MainActivity;
import com.dorvalia.battery.weight.CircleProgressView;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.weight.TimeChooseView;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class Fragment2 extends BaseFragment {
    
    private CircleProgressView vTemp;
    private RelativeLayout rlIndicator, rlWind, rlTemp,rlWindScroll;
    private ImageView ivIndicator, ivSetting,ivWind;
    private LinearLayout llBtn, llBtn2;
    private TextView tvTitle, tvTitle2, tvTemp, tvTemp2,tvTitle3,tvTitle4;
    private TimeChooseView vProcess;
    /**
     * Angle from the last rotation, used as the start of the next one so the indicator turns from
     * where it stopped; it begins at -90.
     */
    private float indicatorAngle = -90;
    private List<String> processStrs;
    /**
     * Last integer parsed from vTemp's progress callback; resetAnim subtracts the offset from it
     * to get the cooled value.
     */
    private int lastTemp;

    private TimerTask timerTask;
    private Timer timer;
    /**
     * The same value also serves as the first delay (timerDelay), so the first tick waits one full
     * interval just like later ticks.
     */
    private int timerInterval = Constant.BATTERY_PROGRESS_ROTATE_DURATION * Constant.BATTERY_PROGRESS_ROTATE_REPEAT_COUNT;
    private long timerDelay = timerInterval;
    /**
     * Counts the ticks of the current run and indexes into processStrs; it goes back to 0 when a
     * run ends.
     */
    private int processStep;
    /**
     * True from the start of a cooling run until resetAnim ends it; while true, llBtn does not
     * start a second run.
     */
    private boolean isHide;
    private FrameLayout mAdContainer;

    private String tempUnit = "°";
    private String tempUnit2 = "°C";

    @Override
    protected int setLayoutId() {
        return R.layout.fragment2;
    }

    @Override
    protected void init() {
        vTemp = getRootView().findViewById(R.id.vTemp);
        tvTemp = getRootView().findViewById(R.id.tvTemp);
        tvTitle = getRootView().findViewById(R.id.tvTitle);
        tvTitle2 = getRootView().findViewById(R.id.tvTitle2);
        ivIndicator = getRootView().findViewById(R.id.ivIndicator);
        rlIndicator = getRootView().findViewById(R.id.rlIndicator);
        llBtn = getRootView().findViewById(R.id.llBtn);
        ivSetting = getRootView().findViewById(R.id.ivSetting);
        rlWind = getRootView().findViewById(R.id.rlWind);
        tvTitle3 = getRootView().findViewById(R.id.tvTitle3);
        tvTitle4 = getRootView().findViewById(R.id.tvTitle4);
        tvTemp2 = getRootView().findViewById(R.id.tvTemp2);
        vProcess = getRootView().findViewById(R.id.vProcess);
        rlWindScroll = getRootView().findViewById(R.id.rlWindScroll);
        ivWind = getRootView().findViewById(R.id.ivWind);
        rlTemp = getRootView().findViewById(R.id.rlTemp);
        llBtn2 = getRootView().findViewById(R.id.llBtn2);
        mAdContainer = getRootView().findViewById(R.id.mAdContainer);
        // The size of this list sets how many ticks a cooling run lasts.
        processStrs = Arrays.asList(getResources().getStringArray(R.array.battery_wind_process));

        initTitle();
        initTempView();
        initBtn();

        AppConfig.initTempOffset();
    }

    private void initTitle() {
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle, 1000, 500, -200, 0);
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle2, 1000, 500, -200, 0);
    }

    private void initWind() {
        // Reloading the strings and setting index 0 before every run makes vProcess start again
        // from the first string each time.
        List<String> strs = Arrays.asList(getResources().getStringArray(R.array.battery_wind_process));

        vProcess.setStrChooseInterface(new TimeChooseView.StrChooseInterface() {
            @Override
            public void getStr(String str) {

            }
        });
        vProcess.setShowType(-1);
        vProcess.setStrArray(strs, 0);
        vProcess.strStopScroll();
    }

    private void initBtn() {
        llBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                UMUtil.getInstance(getActivity()).functionAction("JW_JiangWen", "点击");

                // With no stored time the default 0L makes the difference huge, so the first tap
                // is always allowed.
                long lastOperateTime = (long) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_battery_temp_operate_last_time, 0L);

                // Inside the interval only a notice dialog is shown, and no run starts.
                if (System.currentTimeMillis() - lastOperateTime < AppConfig.batteryTempOperateInterval) {
                    DialogUtil.showCommonNoticeSingle(getActivity(), "刚刚降温过,稍后再试试吧", "好的", null);
                } else {
                    if (!isHide) {
                        tvTitle3.setText("正在降温");
                        hideAnim();
                        startProcessTask();
                        isHide = true;

                        // The offset is cleared right after the run starts, while lastTemp still
                        // holds the raised value that resetAnim needs.
                        AppConfig.clearTempOffset();
                    }
                }
            }
        });

        // llBtn2 closes the wind panel and brings back the temperature panel, settings icon and
        // menu bar; hideAnim hides it and resetAnim shows it again.
        llBtn2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                AnimationUtil.clearAnimation(ivWind);
                AnimationUtil.alphaInAnimation(ivSetting, 500);
                AnimationUtil.alphaInAnimation(rlTemp, 500);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showMenuBar();
                }
                rlWind.setVisibility(View.GONE);
            }
        });

        ivSetting.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(getActivity(), ActivitySetting.class));
            }
        });
    }

    /**
     * Hides the menu bar, fades out the temperature panel and settings icon, then reveals rlWind
     * and fades in its parts with ivWind spinning.
     */
    private void hideAnim() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideMenuBar();
        }
        AnimationUtil.alphaOutAnimation(rlTemp, 500);
        AnimationUtil.alphaOutAnimation(ivSetting, 500);

        rlWind.setVisibility(View.VISIBLE);
        AnimationUtil.alphaInAnimation(tvTemp2, 1000);
        AnimationUtil.alphaInAnimation(vProcess, 1000);
        AnimationUtil.alphaInAnimation(rlWindScroll, 1000);
        AnimationUtil.rotateAnimation(ivWind, -1, 300);
        // Hiding llBtn2 means the wind panel cannot be closed until resetAnim shows the button
        // again.
        llBtn2.setVisibility(View.GONE);
    }

    private void resetAnim() {
        // Called from inside runOnUiThread, so this Handler posts to the main looper; the work
        // runs 500 ms after the final tick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: lastTemp 40 and offset 5 give realTemp 35, so the title shows 5°C, both
                // labels show 35° and tvTemp2 animates from 40 to 35.
                int realTemp = lastTemp - AppConfig.batteryTempOffset;

                // When realTemp is 0 or less the labels and gauge stay as they are, but the wind
                // panel is still torn down below.
                if (realTemp <= 0) {

                } else {
                    tvTitle3.setText("成功降温" + AppConfig.batteryTempOffset + tempUnit2);
                    tvTemp2.setText(realTemp + tempUnit);
                    tvTemp.setText(realTemp + tempUnit);
                    AnimationUtil.numValueAnimation(tvTemp2, lastTemp, realTemp, tempUnit);

                    // Passing 0 picks color 1 unless batteryTempColorChangeValue is 0 or less.
                    changeBgColor(0);

                    rotateIndicator(realTemp);
                    vTemp.setValue(realTemp);
                }

                AnimationUtil.clearAnimation(ivWind);
                AnimationUtil.alphaOutAnimation(rlWindScroll, 200);
                AnimationUtil.alphaOutAnimation(vProcess, 200, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llBtn2.setVisibility(View.VISIBLE);

                // Clearing isHide lets llBtn start another run once the interval check allows it.
                isHide = false;

                // From here on, reads show the raw battery temperature until
                // AppConfig.initTempOffset runs again after the interval.
                AppConfig.batteryTempOffset = 0;
            }
        }, 500);
        
    }

    private void initTempView() {
        vTemp.setAnimTime(Constant.BATTERY_PROCESS_TEMPERATURE_DURATION);
        vTemp.setMaxValue(Constant.BATTERY_PROCESS_MAX_TEMPERATURE);

        // Four gradient stops, with the first color repeated at the end.
        int colors[] = {getResources().getColor(R.color.temp_process1)
                , getResources().getColor(R.color.temp_process2)
                , getResources().getColor(R.color.temp_process3)
                , getResources().getColor(R.color.temp_process1)
        };

        vTemp.setGradientColors(colors);

        vTemp.setICircleProcess(new CircleProgressView.ICircleProcess() {
            @Override
            public void onProcess(String process) {
                // The callback passes the animated value as text; if it does not parse as an
                // integer, lastTemp keeps its previous value.
                tvTemp.setText(process + tempUnit);
                tvTemp2.setText(process + tempUnit);
                try {
                    lastTemp = Integer.parseInt(process);
                } catch (Exception e) {
                }
            }
        });
    }

    private void rotateIndicator(int currentTemp) {
        // Animates from the stored angle to the new one and then stores the new angle for the next
        // call.
        AnimationUtil.batteryTempIndicatorRotate(rlIndicator, indicatorAngle, getAngle(currentTemp));
        indicatorAngle = getAngle(currentTemp);
    }


    @Override
    public void onResume() {
        super.onResume();

        UMPostUtils.INSTANCE.onPageStart("降温");
        UMUtil.getInstance(getActivity()).pageAction("JW_Page", "进入");
                                                                          
        if (getActivity() != null) {

            long lastOperateTime = (long) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_battery_temp_operate_last_time, 0L);

            // The offset is set up again only after the interval has passed; within it the current
            // offset, possibly zeroed by resetAnim, is kept.
            if (System.currentTimeMillis() - lastOperateTime >= AppConfig.batteryTempOperateInterval) {
                AppConfig.initTempOffset();
            }

            // The shown temperature is the real battery reading plus the offset.
            int currentTemp = BatteryUtil.batteryTemperature(getActivity()) + AppConfig.batteryTempOffset;

            vTemp.setValue(currentTemp);

            changeBgColor(currentTemp);

            AnimationUtil.batteryTempIndicatorRotate(rlIndicator, indicatorAngle, indicatorAngle, 0);

            rotateIndicator(currentTemp);
        }
    }

    private void changeBgColor(int currentTemp) {

        if (getActivity() == null) {
            return;
        }

        // Does nothing unless MainActivity's current tab uses this fragment's class, so a hidden
        // tab never changes the background.
        if (!((MainActivity) getActivity()).getCurrentTab().getmClass().getName().equals(this.getClass().getName())) {
            return;
        }

        long lastOperateTime = (long) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_battery_temp_operate_last_time, 0L);

        // Outside the interval, a temperature at or above batteryTempColorChangeValue picks color
        // 2 and anything lower picks 1; within the interval it is always 1.
        if (System.currentTimeMillis() - lastOperateTime >= AppConfig.batteryTempOperateInterval) {
            if (currentTemp >= AppConfig.batteryTempColorChangeValue) {
                ((MainActivity) getActivity()).changeBgColor(2);
            } else {
                ((MainActivity) getActivity()).changeBgColor(1);
            }

        } else {
            ((MainActivity) getActivity()).changeBgColor(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        UMPostUtils.INSTANCE.onPageEnd("降温");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is non-null only while a run is active, because cancelTask sets it to null.
        if (timer != null) {
            cancelTask();
        }
    }

    /**
     * Within the interval after an operation the event only logs, so the gauge keeps its cooled
     * value.
     */
    @Subscribe
    public void onEvent(EventBatteryChange event) {
        long lastOperateTime = (long) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_battery_temp_operate_last_time, 0L);

        int finalTemp ;

        if (System.currentTimeMillis() - lastOperateTime >= AppConfig.batteryTempOperateInterval) {
            AppConfig.initTempOffset();
            finalTemp = event.getTemp() + AppConfig.batteryTempOffset;
            vTemp.setValue(finalTemp);
            changeBgColor(finalTemp);
            rotateIndicator(finalTemp);
        }

        LogUtil.e(AppConfig.APP_TAG,"EventBatteryChange: real:"+event.getTemp()+"offset:"+(event.getTemp() + AppConfig.batteryTempOffset));

    }

    private void startProcessTask() {
        // A new Timer is made for every run because a cancelled java.util.Timer cannot schedule
        // again.
        timer = new Timer();
        initWind();
        initTask();
        // Runs the task first after timerDelay and then every timerInterval milliseconds.
        timer.schedule(timerTask, timerDelay, timerInterval);
    }

    private void initTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // With no activity attached, a tick does nothing and processStep does not advance;
                // onDestroy cancels the timer.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With 4 strings, ticks 1 to 3 scroll and move processStep from 0 to
                            // 3, and tick 4 ends the run, about 4 intervals after the start.
                            if (processStep == processStrs.size() - 1) {
                                processStep = 0;
                                cancelTask();
                                resetAnim();
                            } else {
                                vProcess.strScroll(1, 500);
                                LogUtil.e(AppConfig.APP_TAG, "processStep :" + processStep);
                                processStep++;
                            }
                        }
                    });
                }

            }
        };
    }

    /**
     * Sets timer to null after cancelling. Each run calls this once, when the step count reaches
     * the end, or at onDestroy if it has not.
     */
    private void cancelTask() {
        timer.cancel();
        timerTask.cancel();
        timer = null;
    }


    private float getAngle(int temp) {
        // Example: 50 gives 50 × 3.6 − 85 = 95 degrees and 0 gives −85.
        return (float) (temp * 3.6) - 85;
    }

}
