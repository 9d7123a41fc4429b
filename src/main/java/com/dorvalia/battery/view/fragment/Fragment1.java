/*
 * Drives a charging-acceleration screen: a wave view and a bubble view show the battery level, and
 * a button starts a timed run that adds one step row per tick to a list. init finds the views,
 * registers a Bluetooth broadcast receiver, and sets up the wave, charging text, title animation,
 * button and brightness ratio. A button press while charging and below 100 percent starts a Timer
 * whose task moves to the UI thread and calls setView until every string in processStrs has a row;
 * the next tick ends the run. Step rows 4 and 5 can ask the user to turn off Bluetooth or allow
 * brightness changes. EventBus events for charging, battery level and Bluetooth state update the
 * same views and the btnStatus field.
 */
package com.dorvalia.battery.view.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.umlibrary.UMPostUtils;
import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.event.EventBatteryChange;
import com.dorvalia.battery.event.EventBatterySpeed;
import com.dorvalia.battery.event.EventBlueTooth;
import com.dorvalia.battery.service.BluetoothMonitorReceiver;
import com.dorvalia.battery.util.AnimationUtil;
import com.dorvalia.battery.util.BatteryUtil;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.battery.util.PermissionUtil;
import com.dorvalia.battery.util.ScreenLightUtils;
import com.dorvalia.battery.util.SystemUtil;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.weight.BatteryWaveView;
import com.dorvalia.battery.weight.BubbleView;
import com.dorvalia.common.BasicConstant;
import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.dorvalia.common.weight.ScrollViewScrollControl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页的Fragment1
 */
public class Fragment1 extends BaseFragment {

    private TextView tvTitle;
    private TextView tvTitle2;
    private TextView tvBatteryStatus;
    private TextView tvProcess;
    private BatteryWaveView vWave;
    private TextView tvNotice;
    private LinearLayout llBtn;
    private TextView tvBtnText;
    /**
     * Holds the step rows; setView inserts each new row at index 0, so the newest row sits on top.
     */
    private LinearLayout llProcess;
    /**
     * Spacer whose height grows with each added row and goes back to defaultSpanHeight whenever
     * the rows are cleared.
     */
    private View vSpan;
    private View vSpan2;
    private ImageView ivFlashLight;
    /**
     * Scroll container for llProcess; scrolling stays off until setView adds the last row.
     */
    private ScrollViewScrollControl svProcess;
    /**
     * Step labels from the battery_charge_process array; its size sets how many ticks add a row
     * before a run completes.
     */
    private List<String> processStrs;

    // 是否首次加载（电量动画未结束）
    private boolean isFirstLoad = true;
    /**
     * Created and registered in initBlueTooth, unregistered in onDestroy.
     */
    private BluetoothMonitorReceiver blueListenerReceiver = null;
    // 是否在充电
    private boolean isBatteryInCharge;
    // 气泡
    private BubbleView vBubble;
    // 加速充电按钮状态， 1：开启加速充电， 2：加速中， 3：停止加速
    private int btnStatus = 1;
    // 加速进度
    private int processStep;
    // 默认 vSpan 的高度
    private int defaultSpanHeight;
    // 火箭
    private ImageView ivRocket;
    // 进度文字
    private LinearLayout llProcessNum;
    /**
     * A new Timer and TimerTask pair is built for each run, because a TimerTask that has been
     * cancelled or scheduled cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    // 每次进度增加的时间
    private int timerInterval = Constant.BATTERY_PROGRESS_ROTATE_DURATION * Constant.BATTERY_PROGRESS_ROTATE_REPEAT_COUNT;
    // 进度延迟
    private long timerDelay = timerInterval;
    // 是否在蓝牙dialog页面
    private boolean isInBlueToothDialog;
    // 每次递减的比例
    private double screenLightOffsetPerTime = 0.2;
    /**
     * Top of the 0 to 255 brightness scale, used to turn raw brightness into ratios.
     */
    private double screenLightBase = 255;
    // 当前亮度与基准亮度的比例
    private double screenLightRatio;
    // 进度 view
    private List<View> vProcessList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment1;
    }

    @Override
    protected void init() {
        tvTitle = getRootView().findViewById(R.id.tvTitle);
        tvTitle2 = getRootView().findViewById(R.id.tvTitle2);
        llProcess = getRootView().findViewById(R.id.llProcess);
        vSpan = getRootView().findViewById(R.id.vSpan);
        vSpan2 = getRootView().findViewById(R.id.vSpan2);
        vWave = getRootView().findViewById(R.id.vWave);
        llBtn = getRootView().findViewById(R.id.llBtn);
        tvBtnText = getRootView().findViewById(R.id.tvBtnText);
        tvNotice = getRootView().findViewById(R.id.tvNotice);
        tvProcess = getRootView().findViewById(R.id.tvProcess);
        tvBatteryStatus = getRootView().findViewById(R.id.tvBatteryStatus);
        vBubble = getRootView().findViewById(R.id.vBubble);
        ivFlashLight = getRootView().findViewById(R.id.ivFlashLight);
        ivRocket = getRootView().findViewById(R.id.ivRocket);
        llProcessNum = getRootView().findViewById(R.id.llProcessNum);
        svProcess = getRootView().findViewById(R.id.svProcess);

        // 设置与顶部的距离
        RelativeLayout.LayoutParams processParams = (RelativeLayout.LayoutParams) svProcess.getLayoutParams();
        // A negative top margin pulls the scroll container up by y60, with x70 on both sides.
        processParams.setMargins((int) getResources().getDimension(R.dimen.x70), -(int) getResources().getDimension(R.dimen.y60),
                (int) getResources().getDimension(R.dimen.x70), 0);
        svProcess.setLayoutParams(processParams);
        //禁止 ScrollView 滚动
        svProcess.setScroll(false);
        defaultSpanHeight = (int) getResources().getDimension(R.dimen.y15);

        processStrs = Arrays.asList(getResources().getStringArray(R.array.battery_charge_process));

        // resetSpanHeight uses defaultSpanHeight, so it must run after that value is read above.
        initBlueTooth();
        resetSpanHeight();
        initWave();
        initBatteryStatus();
        initTitle();
        initBtn();

        initScreenLight();
    }

    /**
     * 初始化当前亮度与基准亮度的比例
     */
    private void initScreenLight() {
        double screenBrightness = ScreenLightUtils.getScreenBrightness();
        // Stores brightness as a fraction of 255, for example 204 gives 0.8; a brightness of 0
        // stores 1 instead, so the later floor of 51 times the ratio never becomes 0.
        screenLightRatio = (screenBrightness / screenLightBase != 0) ? (screenBrightness / screenLightBase) : 1;
    }

    /**
     * 进场动画
     */
    private void initTitle() {
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle, 1000, 500, -200, 0);
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle2, 1000, 500, -200, 0);
    }

    /**
     * 注册蓝牙开关监听
     */
    private void initBlueTooth() {
        blueListenerReceiver = new BluetoothMonitorReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for the adapter being switched on or off and for device link connect and
        // disconnect.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        if (getActivity() != null) {
            // The receiver is registered only while attached to an activity; onDestroy
            // unregisters it.
            getActivity().registerReceiver(blueListenerReceiver, filter);
        }
    }

    /**
     * 初始化按钮
     */
    private void initBtn() {
        // The listener checks, in order: run in progress, run finished, battery full, not
        // charging. Only when none of these holds does it start a new run.
        llBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                UMUtil.getInstance(getActivity()).functionAction("JSCD_KaiQi", "点击");
                // While steps are being added, further taps do nothing.
                if (btnStatus == 2) {
                    return;
                }

                // After a finished run, one tap only clears the rows and restores the idle label;
                // a second tap is needed to start again.
                if (btnStatus == 3) {
                    btnStatus = 1;
                    tvBtnText.setText("开启加速充电");
                    llProcess.removeAllViews();
                    resetSpanHeight();
                    return;
                }

                // 先判断是否充满电
                if (BatteryUtil.getBatteryLevel(getActivity()) == 100) {
                    // Full charge is checked before the charging state, so a full, plugged-in
                    // device gets this notice and no run.
                    DialogUtil.showCommonNoticeSingle(getActivity(), "电量已经充满", "好的", null);
                    return;
                }

                // 再判断是否插入电源
                if (!isBatteryInCharge) {
                    // The unplugged notice is restyled after it is shown: a narrower image and a
                    // white-on-background positive button.
                    DialogCommonNotice dialogCommonNotice = DialogUtil.showCommonNoticeSingle(getActivity(),
                            "请插入电源，再点击加速", R.drawable.ic_out_charge, null);
                    ImageView image = dialogCommonNotice.getImage();
                    TextView btnPositive = dialogCommonNotice.getPositiveBtn();
                    if (image != null) {
                        image.getLayoutParams().width = (int) getResources().getDimension(R.dimen.x50);
                    }

                    if (btnPositive != null) {
                        btnPositive.setBackground(getResources().getDrawable(R.drawable.bg_btn));
                        btnPositive.setTextColor(getResources().getColor(R.color.white));
                    }

                    return;
                }

                // Sets btnStatus to 2, which blocks taps until the timer task reaches the end of
                // the list.
                changeBtnStatus(1);
                llProcess.removeAllViews();
                resetSpanHeight();
                // Starts with no delay, so the first row appears at once; the rest follow every
                // timerInterval.
                startProcessTask();
                // 开始火箭动画
                showRocketAnim();
                // 发布加速充电事件
                EventBus.getDefault().post(new EventBatterySpeed(true));
            }
        });
    }

    /**
     * 显示火箭动画
     */
    private void showRocketAnim() {
        ImageLoader.load(R.drawable.svg_rocket2, ivRocket);
        AnimationUtil.batteryRocketAnim(ivRocket);
        AnimationUtil.alphaOutAnimation(llProcessNum, 1000);
    }

    /**
     * 隐藏火箭动画
     */
    private void hideRocketAnim() {
        AnimationUtil.alphaInAnimation(llProcessNum, 1000);
        AnimationUtil.batteryRocketDisappearAnim(ivRocket);
    }

    /**
     * 每隔一定时间，产生一个进度显示
     */
    private void initTask(List<String> processStrs) {
        // The list is cleared for each run so that index 4 and index 5 match the Bluetooth and
        // brightness rows of the current run.
        vProcessList.clear();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer thread, so all view work is posted to the UI thread;
                // with no activity attached the tick is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With n labels, ticks 1 to n each add a row and tick n+1 lands here.
                            // For example, 7 labels finish on the eighth tick.
                            if (processStep == processStrs.size()) {
                                // 进度全部完成
                                processStep = 0;
                                cancelTask();
                                // Moves btnStatus to 3 so the next tap resets the screen, and
                                // posts the end-of-speed event.
                                changeBtnStatus(2);
                                hideRocketAnim();
                                DialogUtil.showNoticeWithAd(requireActivity(), "优化完成", null);
                            } else {
                                setView();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * 操作蓝牙
     */
    private void operateBlueTooth() {
        // Marks that the user was sent to the Bluetooth prompt; onResume clears this flag.
        SystemUtil.operateBlueTooth(false);
        isInBlueToothDialog = true;
    }

    /**
     * 控制进度条的显示
     */
    private void setView() {
        // Adds the row for the current processStep, grows the spacer, sets up any per-step action,
        // then advances processStep.
        vSpan2.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams spanParams = (RelativeLayout.LayoutParams) vSpan.getLayoutParams();

        // 根据显示的项递增高度，第一次递增得更多
        if (processStep == 0) {
            // The first row adds y130 to the spacer and each later row adds y100. With
            // defaultSpanHeight y15, three rows give y15 + y130 + 2 × y100.
            spanParams.height = (int) (spanParams.height + getResources().getDimension(R.dimen.y130));
        } else {
            spanParams.height = (int) (spanParams.height + getResources().getDimension(R.dimen.y100));
        }

        vSpan.setLayoutParams(spanParams);

        // Inflated without a parent, so llProcess.addView below supplies the layout parameters.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_battery_process, null);
        TextView tvProcessName = view.findViewById(R.id.tvProcessName);
        View vLine = view.findViewById(R.id.vLine);
        TextView tvSet = view.findViewById(R.id.tvSet);
        ImageView ivProcess = view.findViewById(R.id.ivProcess);
        RelativeLayout rlAll = view.findViewById(R.id.rlAll);

        tvProcessName.setText(processStrs.get(processStep));
        llProcess.addView(view, 0);

        // Appended in step order while the view is inserted at the top, so vProcessList index
        // equals step number; the event and result handlers rely on this for steps 4 and 5.
        vProcessList.add(view);

        // 新项插在顶部，滚动到顶部
        svProcess.smoothScrollTo(0, 0);

        AnimationUtil.alphaInBatteryProgress(view);
        AnimationUtil.batteryRotateProgress(ivProcess, null);

        // Step 4 is the Bluetooth row and step 5 the brightness row; every other step shows its
        // check mark at once.
        switch (processStep) {
            // 蓝牙
            case 4:
                // If Bluetooth is already off, the step counts as done; otherwise a button lets
                // the user turn it off.
                if (SystemUtil.isBlueToothOpen()) {
                    tvSet.setVisibility(View.VISIBLE);
                    tvSet.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Without the Bluetooth permission, the request runs first and
                            // operateBlueTooth is called only on success; refusals are ignored.
                            boolean permission = PermissionUtil.checkPermission(PermissionUtil.blueToothPermission);
                            if (!permission) {
                                PermissionUtil.getPermission(PermissionUtil.blueToothPermission, new BasicPermissionUtil.IPermission() {
                                    @Override
                                    public void onSuccess() {
                                        operateBlueTooth();
                                    }

                                    @Override
                                    public void onFail(List<String> fails) {

                                    }

                                    @Override
                                    public void onFailAlways(List<String> fails) {

                                    }
                                });
                            } else {
                                operateBlueTooth();
                            }
                        }
                    });
                } else {
                    ivProcess.setVisibility(View.VISIBLE);
                }
                break;
            // 屏幕亮度
            case 5:
                // With write-settings access, brightness is lowered right away; without it, the
                // row's button opens a dialog whose confirm action requests access, and the result
                // returns through onActivityResult.
                if (PermissionUtil.checkWriteSettings()) {
                    ivProcess.setVisibility(View.VISIBLE);
                    reduceScreenLight();
                } else {
                    tvSet.setVisibility(View.VISIBLE);
                    tvSet.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            DialogUtil.showCommonNotice(getActivity(), "去授权", "取消", "自动调低显示屏亮度需要获得授权", new ICommonDialog() {
                                @Override
                                public void onSurePressed() {
                                    PermissionUtil.requestWriteSettings(getActivity());
                                }

                                @Override
                                public void onCancelPressed() {

                                }

                                @Override
                                public void onClosePressed() {

                                }
                            });
                        }
                    });

                }
                break;
            default:
                ivProcess.setVisibility(View.VISIBLE);
        }

        // 最后一个
        if (processStep == processStrs.size() - 1) {
            // Scrolling is enabled only once all rows exist, and the last row hides its connecting
            // line.
            svProcess.setScroll(true);
            vLine.setVisibility(View.INVISIBLE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        rlAll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });

        // Incremented last, so processStrs.get above reads the current step and the tick
        // completion check sees the count of rows added.
        processStep++;
    }

    /**
     * 自动调低屏幕亮度
     */
    private void reduceScreenLight() {
        // 0 ~ 255
        int screenBrightness = ScreenLightUtils.getScreenBrightness();
        // Each step takes 20 percent of the current value: 255 × 0.2 × (brightness/255) equals
        // brightness × 0.2.
        double currentLightRatio = screenBrightness / screenLightBase;

        // 达到调低亮度的渐变效果
        // The floor is 20% of the brightness the tab started with (screenLightRatio, from init).
        if (screenBrightness <= screenLightBase * screenLightOffsetPerTime * screenLightRatio) {
            DialogUtil.showCommonNoticeSingle(getActivity(), "您的屏幕亮度已调低至" + screenLightOffsetPerTime * 100 + "%" + "，如需继续调低，需手动设置", "好的", null);
            return;
        }

        // For example, 200 becomes 200 − 40 = 160, and a later call turns 160 into 128; each call
        // leaves 80 percent of the current brightness.
        int newBrightness = (int) (screenBrightness - screenLightBase * screenLightOffsetPerTime * currentLightRatio);

        ScreenLightUtils.changSystemBrightness(newBrightness);
        LogUtil.e(AppConfig.APP_TAG + "getScreenBrightness", screenBrightness + "");
        LogUtil.e(AppConfig.APP_TAG + "getScreenBrightness_changSystemBrightness", newBrightness + "");
    }

    /**
     * 取消定时任务
     */
    private void cancelTask() {
        // Both are null-checked because this also runs from onDestroy and from the stop-charging
        // event when no run has started.
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

        // timerTask is not nulled; startProcessTask always replaces it before scheduling.
        timer = null;
    }

    /**
     * The argument names the transition, not the new state: 1 starts a run (btnStatus becomes 2),
     * 2 finishes a run (becomes 3), and 3 aborts everything back to idle (becomes 1).
     */
    private void changeBtnStatus(int status) {
        if (status == 1) {
            tvBtnText.setText("开启极速充电...");
            ivFlashLight.setVisibility(View.GONE);
            tvBtnText.setAlpha(0.6f);
            btnStatus = 2;
        } else if (status == 2) {
            tvBtnText.setText("停止极速充电");
            ivFlashLight.setVisibility(View.VISIBLE);
            tvBtnText.setAlpha(1f);
            btnStatus = 3;

            EventBus.getDefault().post(new EventBatterySpeed(false));
        } else if (status == 3) {
            // The abort path stops the timer, resets processStep, clears the rows and hides the
            // rocket, so a run cut off by unplugging can start fresh.
            cancelTask();
            processStep = 0;
            btnStatus = 1;
            tvBtnText.setText("开启极速充电");
            ivFlashLight.setVisibility(View.VISIBLE);
            tvBtnText.setAlpha(1f);
            llProcess.removeAllViews();
            hideRocketAnim();
            resetSpanHeight();

            EventBus.getDefault().post(new EventBatterySpeed(false));
        }
    }

    private void startProcessTask() {
        startProcessTask(0);
    }

    private void startProcessTask(long delay) {
        // 展示进度
        timer = new Timer();
        initTask(processStrs);
        // Calls initTask before scheduling so a fresh task exists; the first run comes after
        // delay, later runs every timerInterval milliseconds.
        timer.schedule(timerTask, delay, timerInterval);
    }

    /**
     * 当进度项删除时，需要重置下Span的高度
     */
    private void resetSpanHeight() {
        // The height is written back through setLayoutParams so the layout is redone with the
        // default spacer height.
        RelativeLayout.LayoutParams spanParams = (RelativeLayout.LayoutParams) vSpan.getLayoutParams();
        spanParams.height = defaultSpanHeight;
        vSpan.setLayoutParams(spanParams);
    }

    /**
     * 设置状态
     */
    private void initBatteryStatus() {
        // Reads the charging state once at start; later changes arrive as EventBatteryChange
        // events.
        isBatteryInCharge = BatteryUtil.isBatteryCharging(getActivity());
        if (isBatteryInCharge) {
            tvBatteryStatus.setText("正在充电");
        } else {
            tvBatteryStatus.setText("正在耗电");
        }
    }

    /**
     * 设置 view
     */
    private void initWave() {
        final int batteryNum = BatteryUtil.getBatteryLevel(getActivity());
        LogUtil.e(AppConfig.APP_TAG + "batteryNum", batteryNum + "");

        vWave.setDrawSecondWave(true);
        // The first fill animates over BATTERY_PROGRESS_WAVE_DURATION; isFirstLoad stays true for
        // that same time.
        vWave.setProgressNum(batteryNum, Constant.BATTERY_PROGRESS_WAVE_DURATION);
        vWave.setTextView(tvProcess);
        // 设置动画回调的监听事件
        vWave.setOnAnimationListener(new BatteryWaveView.OnAnimationListener() {

            @Override
            public String howToChangeText(float interpolatedTime, float updateHeight, float maxHeight) {
                // Scales the animation fraction to a percent of the view height. For example, time
                // 0.5, updateHeight 80 and maxHeight 100 give 40, which is formatted as "40".
                float percent = interpolatedTime * updateHeight / maxHeight * 100;
                // 格式化为整数
                DecimalFormat decimalFormat = new DecimalFormat("0");
                return decimalFormat.format(percent);
            }

            @Override
            public float howToChangeWaveHeight(float interpolatedTime, float maxHeight) {
                // Returning 0 here leaves the wave height under the view's own control.
                return 0;
            }

            @Override
            public void onAnimEnd() {
            }
        });

        vBubble.setIBubble(new BubbleView.IBubble() {
            // Bubbles are hidden below the wave surface. For example, 60 percent battery on a
            // 500-pixel view gives a hide height of 300.
            @Override
            public int getHideHeight() {
                // 与水波高度一致
                return (int) ((batteryNum / 100f) * vBubble.getMeasuredHeight());
            }
        });

        // 延时后，将标志为改为 false
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Battery-level events are ignored until this runs, so they cannot cut into the
                // first fill animation.
                isFirstLoad = false;
                LogUtil.e(AppConfig.APP_TAG + "BatteryStateListener_BatteryNum", batteryNum + ", isFirstLoad:" + isFirstLoad);
            }
        }, Constant.BATTERY_PROGRESS_WAVE_DURATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the write-settings request is handled, and only on API 23 and up, where
        // Settings.System.canWrite exists.
        if (requestCode == BasicConstant.IntentKeysBase.IntentRequest.REQUEST_CODE_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    reduceScreenLight();

                    try {
                        // Index 5 is the brightness row of the current run; if the run has fewer
                        // rows, the lookup fails and the exception is logged instead.
                        TextView tvSet = vProcessList.get(5).findViewById(R.id.tvSet);
                        ImageView ivProcess = vProcessList.get(5).findViewById(R.id.ivProcess);
                        ivProcess.setVisibility(View.VISIBLE);
                        tvSet.setVisibility(View.GONE);
                    } catch (Exception e) {
                        LogUtil.e(AppConfig.APP_TAG + "onActivityResult", "REQUEST_CODE_WRITE_SETTINGS" + ":" + e.toString());
                    }

                }
            }
        }
    }

    @Subscribe
    public void onEvent(EventBatteryChange event) {
        // Types 4 and 5 are charging start and stop, and type 1 is a level change; other types are
        // ignored.
        switch (event.getType()) {
            // 开始充电
            case 4:
                tvBatteryStatus.setText("正在充电");
                isBatteryInCharge = true;
                break;
            // 停止充电
            case 5:
                tvBatteryStatus.setText("正在耗电");
                isBatteryInCharge = false;
                // Unplugging aborts any run in progress and resets the button to idle.
                changeBtnStatus(3);
                break;
            // 电量变化
            case 1:
                final int batteryNum = BatteryUtil.getBatteryLevel(getActivity());
                // The level is read on every event, but the wave is updated only once the first
                // animation has ended.
                if (getActivity() != null && !isFirstLoad) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vWave.setProgressNum(batteryNum);

                            // The bubble waterline follows the wave after a 200 ms delay, as a 0
                            // to 1 fraction, for example 0.45 for 45 percent.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    vBubble.setShowHeight(batteryNum / 100f);
                                }
                            }, 200);

                        }
                    });

                }
                LogUtil.e(AppConfig.APP_TAG + "BatteryStateListener_BatteryNum", batteryNum + ", isFirstLoad:" + isFirstLoad);
                break;
        }
    }

    // 蓝牙状态变化
    @Subscribe
    public void onEvent(EventBlueTooth event) {
        int blueToothStatus = event.getBlueToothStatus();
        // Only the switch-off state matters here: it marks the Bluetooth row done, whether the
        // user turned Bluetooth off from the prompt or elsewhere.
        if (blueToothStatus == BluetoothAdapter.STATE_OFF) {
            try {
                // Index 4 is the Bluetooth row; with fewer than five rows, the lookup throws and
                // the exception is only logged.
                TextView tvSet = vProcessList.get(4).findViewById(R.id.tvSet);
                ImageView ivProcess = vProcessList.get(4).findViewById(R.id.ivProcess);
                ivProcess.setVisibility(View.VISIBLE);
                tvSet.setVisibility(View.GONE);
            } catch (Exception e) {
                LogUtil.e(AppConfig.APP_TAG, "EventBlueTooth" + ":" + e.toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start to the analytics helpers on each resume; onPause reports the
        // matching page end.
        UMPostUtils.INSTANCE.onPageStart("极速充电");
        UMUtil.getInstance(getActivity()).pageAction("JSCD_Page", "进入");
        if (isInBlueToothDialog) {
            isInBlueToothDialog = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        UMPostUtils.INSTANCE.onPageEnd("极速充电");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no task posts view work after the fragment is destroyed.
        cancelTask();
        if (getActivity() != null) {
            // Matches the registration in initBlueTooth, which happens under the same
            // activity-attached check.
            getActivity().unregisterReceiver(blueListenerReceiver);
        }
    }
}
