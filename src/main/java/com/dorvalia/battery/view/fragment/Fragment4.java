/*
 * Shows device details in a list of battery, network and hardware sections, rebuilt from
 * battery-changed broadcasts. init binds the views, gives a non-scrolling RecyclerView its
 * AdapterBatteryInfo and runs entry animations. onResume starts page analytics and registers
 * mBroadcastReceiver for ACTION_BATTERY_CHANGED, and onPause ends the page event and unregisters
 * it, so broadcasts reach the receiver only between those two calls. The receiver shares count and
 * dataList with the fragment. When count is 30 it clears dataList, refills it with one brand item
 * and three titled sections and passes it to the adapter; otherwise count just counts down, which
 * limits how often the list is rebuilt.
 */
package com.dorvalia.battery.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvivel.umlibrary.UMPostUtils;
import com.dorvalia.battery.MyApplication;
import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.BatteryInfoBean;
import com.dorvalia.battery.util.AnimationUtil;
import com.dorvalia.battery.util.BatteryUtil;
import com.dorvalia.battery.util.NetUtil;
import com.dorvalia.battery.util.SystemUtil;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.view.adapter.AdapterBatteryInfo;
import com.dorvalia.common.bean.DxIfconfig;
import com.dorvalia.common.util.BasicNetUtil;
import com.dorvalia.common.weight.RecyclerViewNoScroll;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Fragment4 extends BaseFragment {
    private RecyclerViewNoScroll rvInfo;
    private AdapterBatteryInfo batteryInfoAdapter;
    /**
     * Reused on every rebuild: the receiver clears it and adds four items, so brand, battery,
     * network and hardware is the order the adapter gets.
     */
    private List<BatteryInfoBean> dataList = new ArrayList();
    private TextView tvTitle;
    private TextView tvTitle2;
    private RelativeLayout rlInfo;
    //刷新计数，每30次广播刷新一次列表
    private int count = 30;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment4;
    }

    /**
     * Looks up every view through getRootView(), so it relies on the root view already existing;
     * the adapter starts with no data and is filled later by the broadcast receiver.
     */
    @Override
    protected void init() {
        rvInfo = getRootView().findViewById(R.id.rvInfo);
        tvTitle = getRootView().findViewById(R.id.tvTitle);
        tvTitle2 = getRootView().findViewById(R.id.tvTitle2);
        rlInfo = getRootView().findViewById(R.id.rlInfo);
        batteryInfoAdapter = new AdapterBatteryInfo(getActivity());
        rvInfo.setAdapter(batteryInfoAdapter);
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the view's own
        // size, and turning off nested scrolling stops it from handling nested scroll events
        // itself.
        rvInfo.setHasFixedSize(true);
        rvInfo.setNestedScrollingEnabled(false);
        initTitle();

    }

    private void getBrand() {}

    /**
     * Runs the same animation call on both titles and on rlInfo; the rlInfo call differs only in
     * its fourth argument, 500 instead of -200.
     */
    private void initTitle() {
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle, 1000, 500, -200, 0);
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle2, 1000, 500, -200, 0);
        AnimationUtil.viewVerticalTranslateAlphaAnimation(rlInfo, 1000, 500, 500, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events use the same page name, so the onPageStart here pairs with the
        // onPageEnd in onPause.
        UMPostUtils.INSTANCE.onPageStart("电池信息");
        UMUtil.getInstance(getActivity()).pageAction("DCXX_Page", "进入");

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver delivers the last
        // battery intent at once and the receiver runs right after each resume; count is not reset
        // here, so whether that delivery rebuilds the list depends on where the countdown stopped.
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        //注册监听电池广播
        if (getActivity() != null)
            getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Mirrors onResume: unregistering a receiver that is not registered throws
     * IllegalArgumentException, so both calls use the same getActivity() check and the same
     * receiver instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onPageEnd("电池信息");

        //注销电池广播监听
        if (getActivity() != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Created by a field initializer, so it already exists when onResume registers it; registered
     * without a handler, it runs on the main thread and reads and writes count and dataList
     * directly.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Countdown trace: a rebuild leaves count at 29, the next 29 broadcasts take it down
            // to 0, and the one that reaches 0 resets it to 30, so the broadcast after that
            // rebuilds again: one rebuild per 30 broadcasts, the first one with the first
            // broadcast after construction.
            if (count == 30) {
                // The filter holds only ACTION_BATTERY_CHANGED; count drops in this branch only
                // when the action matches.
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    //电池状态
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    //电池健康指数
                    int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                    //是否检测到电池
                    boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                    //电池剩余电量
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    //电池最大值，通常为100
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    //获取图标id
                    int icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                    //充电方式
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    //电压，安卓获得的是mV，需除以1000
                    int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    //电池温度的十倍，安卓获得需除以10才与真实温度相同
                    int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    //电池技术
                    String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                    //计算电池状态
                    String strStatus = "";
                    // Maps the status extra to a label; a value that matches no case, including
                    // the 0 default when the extra is absent, leaves strStatus empty.
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_UNKNOWN:
                            strStatus = "未知";
                            break;
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            strStatus = "正在充电";
                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                            strStatus = "使用中";
                            break;
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            strStatus = "未充电";
                            break;
                        case BatteryManager.BATTERY_STATUS_FULL:
                            strStatus = "已充满";
                            break;
                    }


                    // Cleared before refilling so each rebuild replaces the previous items instead
                    // of appending to them.
                    dataList.clear();
                    //品牌信息
                    BatteryInfoBean batteryInfoBeanBrand = new BatteryInfoBean();
                    BatteryInfoBean.BrandBean brandBean = new BatteryInfoBean.BrandBean();

                    brandBean.setMobile(SystemUtil.getSystemModel());

                    batteryInfoBeanBrand.setBrand(brandBean);

                    // The brand item uses ITEM_TYPE_BRAND and carries only the device model; the
                    // other three items use ITEM_TYPE_TITLE with a titled DetailBean of name and
                    // value rows.
                    batteryInfoBeanBrand.setType(AdapterBatteryInfo.ITEM_TYPE_BRAND);
                    dataList.add(batteryInfoBeanBrand);

                    //电池信息
                    BatteryInfoBean.DetailBean detailBeanBatteryInfo = new BatteryInfoBean.DetailBean();
                    BatteryInfoBean batteryInfoBean = new BatteryInfoBean();
                    batteryInfoBean.setType(AdapterBatteryInfo.ITEM_TYPE_TITLE);
                    detailBeanBatteryInfo.setTitle("电池信息");
                    List<BatteryInfoBean.DetailBean.InfoBean> infoBeanListBattery = new ArrayList<>();
                    //电池状态
                    BatteryInfoBean.DetailBean.InfoBean infoBeanBatteryStatus = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanBatteryStatus.setName("电池状态");
                    infoBeanBatteryStatus.setInfo(strStatus);
                    infoBeanListBattery.add(infoBeanBatteryStatus);
                    //电池容量
                    BatteryInfoBean.DetailBean.InfoBean infoBeanBatteryCapacity = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanBatteryCapacity.setName("电池容量");
                    // Rows whose value needs the activity are still added when getActivity() is
                    // null, only without setInfo being called, so each section keeps the same rows
                    // in the same order.
                    if (getActivity() != null)
                        infoBeanBatteryCapacity.setInfo(BatteryUtil.getBatteryCapacity(getActivity()) + "mAh");
                    infoBeanListBattery.add(infoBeanBatteryCapacity);
                    //电池电量
                    BatteryInfoBean.DetailBean.InfoBean infoBeanBatteryLEVEL = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanBatteryLEVEL.setName("电池电量");
                    infoBeanBatteryLEVEL.setInfo(level + "%");
                    infoBeanListBattery.add(infoBeanBatteryLEVEL);
                    //电池温度
                    BatteryInfoBean.DetailBean.InfoBean infoBeanBatteryTEMPERATURE = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanBatteryTEMPERATURE.setName("电池温度");
                    // The temperature row is filled by BatteryUtil from the activity, with a
                    // degree sign appended.
                    if (getActivity() != null)
                        infoBeanBatteryTEMPERATURE.setInfo(BatteryUtil.batteryTemperature(getActivity()) + "°");
                    infoBeanListBattery.add(infoBeanBatteryTEMPERATURE);
                    //电池电压
                    BatteryInfoBean.DetailBean.InfoBean infoBeanBatteryVOLTAGE = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanBatteryVOLTAGE.setName("电池电压");
                    // The voltage extra is in millivolts: 3850 becomes 3.85 and prints as "3.85V",
                    // 4000 prints as "4V" because the pattern drops zero decimals, and 4123 rounds
                    // to "4.12V".
                    infoBeanBatteryVOLTAGE.setInfo(new DecimalFormat("0.##").format(voltage / 1000.00) + "V");
                    infoBeanListBattery.add(infoBeanBatteryVOLTAGE);
                    //电池技术
                    BatteryInfoBean.DetailBean.InfoBean infoBeanBatteryTechnology = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanBatteryTechnology.setName("电池技术");
                    infoBeanBatteryTechnology.setInfo(technology);
                    infoBeanListBattery.add(infoBeanBatteryTechnology);

                    detailBeanBatteryInfo.setInfo(infoBeanListBattery);
                    batteryInfoBean.setDetail(detailBeanBatteryInfo);
                    dataList.add(batteryInfoBean);


                    //网络信息
                    BatteryInfoBean.DetailBean detailBeanNetInfo = new BatteryInfoBean.DetailBean();
                    BatteryInfoBean batteryInfoBeanNet = new BatteryInfoBean();
                    batteryInfoBeanNet.setType(AdapterBatteryInfo.ITEM_TYPE_TITLE);
                    detailBeanNetInfo.setTitle("网络信息");
                    List<BatteryInfoBean.DetailBean.InfoBean> infoBeanList = new ArrayList<>();
                    //网络类型
                    BatteryInfoBean.DetailBean.InfoBean infoBeanNetType = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanNetType.setName("网络类型");
                    if (getActivity() != null)
                        infoBeanNetType.setInfo(NetUtil.getNetType(getActivity()));
                    infoBeanList.add(infoBeanNetType);
                    //ip地址
                    BatteryInfoBean.DetailBean.InfoBean infoBeanIp = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanIp.setName("IP地址");
                    infoBeanIp.setInfo(NetUtil.getLocalPhoneIp());
                    infoBeanList.add(infoBeanIp);
                    //子网掩码
                    BatteryInfoBean.DetailBean.InfoBean infoBeanMask = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanMask.setName("子网掩码");
                    // The subnet mask comes from the first interface entry only; an empty list
                    // leaves the row without a value.
                    List<DxIfconfig> list = NetUtil.getIfConfig();
                    if (list.size() > 0) {
                        infoBeanMask.setInfo(list.get(0).getMask());
                    }
                    infoBeanList.add(infoBeanMask);

                    //DNS
                    BatteryInfoBean.DetailBean.InfoBean infoBeanDns = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanDns.setName("DNS");
                    // The null check governs the whole try block. Only the part of the DNS string
                    // before the first slash is shown, so "a/b" gives "a". The length check
                    // matters because "/".split("/") yields an empty array. Any exception from the
                    // lookup or the split is swallowed, which leaves the row without a value.
                    if (getActivity() != null)
                        try {
                            String dns = BasicNetUtil.DnsUtil.getDns(getActivity());
                            String[] brr = dns.split("/");
                            if (brr.length > 0) {
                                infoBeanDns.setInfo(brr[0]);
                            }
                        } catch (Exception e) {

                        }

                    infoBeanList.add(infoBeanDns);

                    detailBeanNetInfo.setInfo(infoBeanList);
                    batteryInfoBeanNet.setDetail(detailBeanNetInfo);
                    dataList.add(batteryInfoBeanNet);


                    //硬件信息
                    BatteryInfoBean.DetailBean detailBeanHardware = new BatteryInfoBean.DetailBean();
                    BatteryInfoBean batteryInfoBeanHardware = new BatteryInfoBean();
                    batteryInfoBeanHardware.setType(AdapterBatteryInfo.ITEM_TYPE_TITLE);
                    detailBeanHardware.setTitle("硬件信息");
                    List<BatteryInfoBean.DetailBean.InfoBean> infoBeanListHardware = new ArrayList<>();
                    //屏幕分辨率
                    BatteryInfoBean.DetailBean.InfoBean infoBeanSBFBL = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanSBFBL.setName("屏幕分辨率");
                    // Resolution is written width first: 1080 and 2340 give "1080*2340".
                    infoBeanSBFBL.setInfo(MyApplication.getScreenWidth() + "*" + MyApplication.getScreenHeight());
                    infoBeanListHardware.add(infoBeanSBFBL);
                    //屏幕尺寸
                    BatteryInfoBean.DetailBean.InfoBean infoBeanPMCC = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanPMCC.setName("屏幕尺寸");
                    if (getActivity() != null)
                        infoBeanPMCC.setInfo(SystemUtil.getScreenPhysicalSize(getActivity()) + "");
                    infoBeanListHardware.add(infoBeanPMCC);
                    //CPU
                    BatteryInfoBean.DetailBean.InfoBean infoBeanCPU = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanCPU.setName("CPU");
                    // Build.CPU_ABI gives the device's primary ABI name, which is shown as the CPU
                    // row.
                    infoBeanCPU.setInfo(Build.CPU_ABI);
                    infoBeanListHardware.add(infoBeanCPU);
                    //核数
                    BatteryInfoBean.DetailBean.InfoBean infoBeanHS = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanHS.setName("核数");
                    // Appending "" turns the core count, like the screen size above, into the
                    // String that setInfo takes.
                    infoBeanHS.setInfo(SystemUtil.getNumberOfCPUCores() + "");
                    infoBeanListHardware.add(infoBeanHS);
                    //运行内存
                    BatteryInfoBean.DetailBean.InfoBean infoBeanYXNC = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanYXNC.setName("运行内存");
                    if (getActivity() != null)
                        infoBeanYXNC.setInfo(SystemUtil.getTotalRam(getActivity()));
                    infoBeanListHardware.add(infoBeanYXNC);
                    //手机存储
                    BatteryInfoBean.DetailBean.InfoBean infoBeanSJCC = new BatteryInfoBean.DetailBean.InfoBean();
                    infoBeanSJCC.setName("手机存储");
                    if (getActivity() != null)
                        infoBeanSJCC.setInfo(SystemUtil.getStorageSize(getActivity()));
                    infoBeanListHardware.add(infoBeanSJCC);

                    detailBeanHardware.setInfo(infoBeanListHardware);
                    batteryInfoBeanHardware.setDetail(detailBeanHardware);
                    dataList.add(batteryInfoBeanHardware);


                    // The adapter receives the dataList field itself, cleared and refilled above,
                    // rather than a new list.
                    batteryInfoAdapter.setDataList(dataList);

                    // Starts the countdown: 30 becomes 29, so the next broadcast takes the else
                    // branch.
                    count--;
                }
            } else {
                count--;
                // The reset happens once the decrement reaches 0; <= also catches any value below
                // 0, so this branch never leaves count below 1.
                if (count <= 0) {
                    count = 30;
                }
            }
        }
    };
}
