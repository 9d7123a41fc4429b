/*
 * Shows a full-screen launch screen that plays either a local countdown or a chain of third-party
 * splash ads, and reports the outcome to a caller-supplied callback. The constructor inflates the
 * layout into the builder's view group, and show() then picks a path. In logo mode, a main-thread
 * Runnable ticks once per second until success. In ad mode, showOtherSDK tries the networks in
 * advOrderArr order, and each failure calls next() to move to the following entry. Every terminal
 * outcome goes through callBack, which calls destroy() to stop the timer and let the builder clean
 * up.
 */
package com.zenvivel.switchmodel.splash

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import api.splash.Splash_API_HW
import api.splash.Splash_API_KS
import api.splash.Splash_API_TT
import api.splash.Splash_API_TT_MORE
import api.splash.Splash_API_TX

import com.zenvivel.dtcommon.utils.DevicesUtils_HuaWei
import com.zenvivel.dtcommon.utils.NetWorkUtils
import com.zenvivel.dtcommon.utils.PackageUtils
import com.zenvivel.switchmodel.R
import com.zenvivel.switchmodel.SMADVTypeEnum
import com.zenvivel.umlibrary.UMPostUtils

import java.util.HashMap

/**
 * All settings are read from splashBuilder, including context, container, ad order, position ids,
 * flags and callback, so the builder must be fully configured before construction.
 */
class SplashView(private val splashBuilder: SplashViewBuilder) {

    private lateinit var mInflater: LayoutInflater
    private lateinit var mSpView: View
    private lateinit var mBodyLayout: FrameLayout
    private lateinit var mGGImg: ImageView
    private lateinit var mAppIcon: ImageView
    private lateinit var mAppName: TextView
    private lateinit var mSkipBtn: TextView
    private lateinit var mVip: TextView
    private lateinit var mIconLayout: RelativeLayout
    /**
     * Set only by tapping the VIP label; while true, the ad listeners no longer report success
     * when an ad times out or is dismissed.
     */
    private var isVip = false

    /**
     * Index into splashBuilder.advOrderArr of the network being tried; show() resets it to 0 and
     * next() advances it.
     */
    private var showIndex = 0

    /**
     * Delay between countdown ticks, in milliseconds.
     */
    private val delayTime = 1000
    /**
     * Remaining countdown seconds; setDefault overwrites this default of 5 with countDownDuration
     * in logo mode.
     */
    private var duration = 5

    /**
     * Bound to the main looper, so the countdown ticks and the delayed click callbacks run on the
     * UI thread and may touch views.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Codes that callBack switches on; SplashShow is 0 and the others are 1 to 4, so the five
     * values stay distinct.
     */
    private val SplashSuccess = 1
    private val SplashClick = 2
    private val SplashFail = 3
    private val SplashVip = 4
    private var SplashShow = 0

    /**
     * Each run lowers duration by one and reposts itself, and success fires on the run that finds
     * duration at 1. With duration 5, the runs at 0, 1, 2 and 3 s show 4, 3, 2 and 1, and the run
     * at 4 s reports success. A duration of 1 succeeds on the first run.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            if (1 == duration) {
                callBack(SplashSuccess)
            } else {
                duration -= 1
                setDuration(duration)
                mHandler.postDelayed(this, delayTime.toLong())
            }
        }
    }

    init {
        initView()
    }

    /**
     * Keeps the field and the skip label in step; the label shows the remaining seconds after the
     * fixed prefix.
     */
    private fun setDuration(time: Int) {
        duration = time
        mSkipBtn.text = String.format("跳过 %d", time)
    }

    /**
     * Runs once, from init, so every lateinit view is bound before show() or any listener uses it.
     */
    private fun initView() {
        showIndex = 0
        mInflater = LayoutInflater.from(splashBuilder.context)
        mSpView = mInflater.inflate(R.layout.splash_layout, null)
        mAppIcon = mSpView.findViewById(R.id.bottom_appIcon)
        // On API 26 and above, a separate helper loads the icon, since launcher icons there may be
        // adaptive drawables rather than plain bitmaps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAppIcon.setImageBitmap(PackageUtils.getAppIconFor26(context, context.packageName))
        } else {
            mAppIcon.setImageBitmap(PackageUtils.getAppIcon(context, context.packageName))
        }

        mGGImg = mSpView.findViewById(R.id.GGImg)
        mAppName = mSpView.findViewById(R.id.bottom_appName)
        mSkipBtn = mSpView.findViewById(R.id.skipText)
        mVip = mSpView.findViewById(R.id.splash_vip)
        mIconLayout = mSpView.findViewById(R.id.iconLayout)
        mBodyLayout = mSpView.findViewById(R.id.sp_body_layout)
        mAppName.text = PackageUtils.getAppName(context)
        val group = splashBuilder.viewGroup
        // Attaching here makes the splash visible as soon as the object is constructed, before
        // show() is called.
        group.addView(mSpView)
    }

    /**
     * Does nothing when the builder has no callback, and then destroy() is not reached either.
     */
    private fun callBack(splashState: Int) {
        splashBuilder.callBack?.let {
            when (splashState) {
                // Show is the only non-terminal state: it notifies the caller without destroying,
                // so a later success, click, failure or VIP event still ends the splash.
                SplashShow -> splashBuilder.callBack?.onShow()
                SplashSuccess -> {
                    splashBuilder.callBack?.onSuccess()
                    destroy()
                }
                SplashFail -> {
                    splashBuilder.callBack?.onFailed()
                    destroy()
                }
                SplashClick -> {
                    splashBuilder.callBack?.onClick()
                    destroy()
                }
                SplashVip -> {
                    splashBuilder.callBack?.onVipClick()
                    destroy()
                }
            }
        }
    }

    /**
     * Stops the countdown and hands cleanup to the builder; this is called by callBack for every
     * terminal state and may also be called directly.
     */
    fun destroy() {
        try {
            mHandler.removeCallbacks(timerRunnable)
            splashBuilder.clean()
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the top stack frame is sent in the "flash_failed" event, as file, line and
            // method joined into one string.
            val element = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] =
                "File=${element.fileName}-Line=${element.lineNumber}-Method=${element.methodName}"
            UMPostUtils.onEventMap(context.applicationContext, "flash_failed", map)
        }
    }

    /**
     * Call after construction. The logo flag takes precedence over ads; without it, a network
     * connection and a non-empty ad order are both required, otherwise the caller receives
     * onFailed at once.
     */
    fun show() {
        showIndex = 0
        setDefault()
        if (splashBuilder.isShowLogo) {//是否显示本应用logo
            onPostUm("showLogo")
            // Posted without delay, so the first tick runs on the next main-loop pass and sets the
            // skip label immediately.
            mHandler.post(timerRunnable)
        } else if (NetWorkUtils.isNetworkAvailable(context)) {//判断是否联网
            val orderArr = splashBuilder.advOrderArr
            if (!orderArr.isNullOrEmpty()) {
                UMPostUtils.onEvent(context.applicationContext, "flash_start")
                // Always starts at the first configured network; later entries are reached only
                // through next().
                val mToSDK = orderArr[showIndex]//获取渠道顺序
                showOtherSDK(mToSDK)
            } else {
                Log.e("SwitchModel", "SplashView No AdvOrderArr")
                onPostUm("noAdOrderArr")
                callBack(SplashFail)
            }
        } else {
            UMPostUtils.onEvent(context.applicationContext, "no_internet")
            Log.e("SwitchModel", "SplashView No NetWork")
            callBack(SplashFail)
        }

    }

    /**
     * Loads one network's splash into mBodyLayout. A missing SDK instance, missing position id,
     * non-Huawei device or load error falls through to next(); an unknown enum value fails the
     * whole splash at once.
     */
    private fun showOtherSDK(flag: SMADVTypeEnum) {
        // Local to this attempt and captured by its listener, so a click on an earlier, failed
        // network does not carry over to the next one.
        var isClick = false
        when (flag) {
            SMADVTypeEnum.CSJMORE -> {//穿山甲的多广告
                val splashAPI = Splash_API_TT_MORE.getInstance()
                if (splashAPI != null) {
                    val ttMorePosId = splashBuilder.ttMoreNativePosID
                    if (!ttMorePosId.isNullOrEmpty()) {
                        // The context must be an Activity for this network; otherwise the cast
                        // throws ClassCastException.
                        splashAPI.LoadSplash(
                            context as Activity,
                            ttMorePosId,
                            mBodyLayout,
                            object : Splash_API_TT_MORE.TTSplashListener {
                                override fun onLoaded() {
                                    onPostUm("csjMoreLoad")
                                    // Once an ad has loaded, the app icon bar and the default
                                    // background are hidden so the ad fills the view; the same
                                    // step appears in every network's onLoaded.
                                    mIconLayout.visibility = View.GONE
                                    mGGImg.visibility = View.GONE
                                }

                                override fun onShow() {
                                    callBack(SplashShow)
                                    onPostUm("csjMoreShow")
                                }

                                override fun onError(code: Int, message: String) {
                                    onPostUm("csjMoreFail:code=$code msg=$message")
                                    next()
                                }

                                override fun onClicked() {
                                    onPostUm("csjMoreClick")
                                    isClick = true
                                    // isClick is set before the 500 ms delay, so a time-over
                                    // arriving in that window cannot also report success, and the
                                    // click stays the single terminal outcome.
                                    mHandler.postDelayed({
                                        callBack(SplashClick)
                                    }, 500)
                                }

                                override fun onTimeOver() {
                                    // A natural end of the ad counts as success only if the user
                                    // neither clicked nor chose VIP, since those paths already
                                    // called callBack.
                                    if (!isClick && !isVip) {
                                        callBack(SplashSuccess)
                                    }
                                }
                            })
                    } else {
                        Log.e("SwitchModel", "SplashView No CSJMore PosID")
                        next()
                    }
                } else {
                    Log.e("SwitchModel", "SplashView No CSJMore SDK")
                    next()
                }
            }
            SMADVTypeEnum.CSJ -> {// 穿山甲
                val splashAPI = Splash_API_TT.getInstance()
                if (splashAPI != null) {
                    val ttPosId = splashBuilder.ttNativePosID
                    if (!ttPosId.isNullOrEmpty()) {
                        // Unlike the other networks, this one also receives the builder's
                        // clickEyePosition.
                        splashAPI.LoadSplash(context, ttPosId, mBodyLayout,
                            splashBuilder.clickEyePosition,
                            object : Splash_API_TT.TTSplashListener {
                                override fun onLoaded() {
                                    onPostUm("csjLoad")
                                    mIconLayout.visibility = View.GONE
                                    mGGImg.visibility = View.GONE
                                }

                                override fun onShow() {
                                    callBack(SplashShow)
                                    onPostUm("csjShow")
                                }

                                override fun onError(code: Int, message: String) {
                                    Log.e("SwitchModel", "SplashView JRTTError:$code $message")
                                    onPostUm("csjFail:code=$code msg=$message")
                                    next()
                                }

                                override fun onClicked() {
                                    onPostUm("csjClick")
                                    isClick = true
                                    mHandler.postDelayed({
                                        callBack(SplashClick)
                                    }, 500)
                                }

                                override fun onTimeOver() {
                                    if (!isClick && !isVip) {
                                        callBack(SplashSuccess)
                                    }
                                }
                            })
                    } else {
                        Log.e("SwitchModel", "SplashView No CSJ PosID")
                        next()
                    }
                } else {
                    Log.e("SwitchModel", "SplashView No CSJ SDK")
                    next()
                }
            }
            SMADVTypeEnum.GDT -> {// 优量汇
                val splashAPI = Splash_API_TX.getInstance()
                if (splashAPI != null) {
                    val gdtPosId = splashBuilder.txNativePosID
                    if (!gdtPosId.isNullOrEmpty()) {
                        // Reports success on dismissal, because this network's listener has no
                        // time-over event.
                        splashAPI.loadSplashTx(mBodyLayout, splashBuilder.txNativePosID,
                            object : Splash_API_TX.TXSplashListener {
                                override fun onDismissed() {
                                    if (!isClick && !isVip) {
                                        callBack(SplashSuccess)
                                    }
                                }

                                override fun onFailed(code: String, msg: String) {
                                    Log.e("SwitchModel", "SplashView GDTFail:$code:$msg")
                                    onPostUm("gdtFail:code=$code msg=$msg")
                                    next()
                                }

                                override fun onClick() {
                                    onPostUm("gdtClick")
                                    isClick = true
                                    mHandler.postDelayed({
                                        callBack(SplashClick)
                                    }, 500)
                                }

                                override fun onPresent() {
                                    onPostUm("gdtShow")
                                    callBack(SplashShow)
                                }

                                override fun onLoaded() {
                                    mIconLayout.visibility = View.GONE
                                    mGGImg.visibility = View.GONE
                                    onPostUm("gdtLoad")
                                }
                            })
                    } else {
                        Log.e("SwitchModel", "SplashView No GDT PosID")
                        next()
                    }
                } else {
                    Log.e("SwitchModel", "SplashView No GDT SDK")
                    next()
                }
            }
            SMADVTypeEnum.KS -> {//快手SDK
                val splashAPI = Splash_API_KS.getInstance()
                // Unlike the other networks, there is no empty check on ksNativePosID, so the SDK
                // receives whatever value the builder holds.
                if (splashAPI != null) {
                    splashAPI.loadSplashKS(mBodyLayout, splashBuilder.ksNativePosID,
                        object : Splash_API_KS.KSSplashListener {
                            override fun onDownloadTipsDismiss() {
                                // Reverses the usual rule: closing the download tip or skipping
                                // reports success only after a click, while an ordinary dismissal
                                // uses the usual not-clicked check.
                                if (isClick && !isVip) {
                                    callBack(SplashSuccess)
                                }
                            }

                            override fun onLoaded() {
                                mIconLayout.visibility = View.GONE
                                mGGImg.visibility = View.GONE
                                onPostUm("ksLoad")
                            }

                            // The tip show and cancel events are deliberately left empty, so they
                            // never end the splash.
                            override fun onDownloadTipsCancel() {
                            }

                            override fun onFailed(code: Int, msg: String) {
                                Log.e("SwitchModel", "SplashView KSError:$code $msg")
                                onPostUm("ksFail:code=$code msg=$msg")
                                next()
                            }

                            override fun onDownloadTipsShow() {
                            }

                            override fun onClick() {
                                onPostUm("ksClick")
                                isClick = true
                                mHandler.postDelayed({
                                    callBack(SplashClick)
                                }, 500)
                            }

                            override fun onPresent() {
                                callBack(SplashShow)
                                onPostUm("ksShow")
                            }

                            override fun onSkipped() {
                                if (isClick && !isVip) {
                                    callBack(SplashSuccess)
                                }
                            }

                            override fun onDismissed() {
                                if (!isClick && !isVip) {
                                    callBack(SplashSuccess)
                                }
                            }
                        })
                } else {
                    Log.e("SwitchModel", "SplashView No KS SDK")
                    next()
                }
            }
            SMADVTypeEnum.HW -> {// 华为聚合
                // Huawei and Honor ROMs are the only devices that try this network; any other
                // device moves to the next entry, and the return stops the code below from loading
                // it.
                if (!(DevicesUtils_HuaWei.isHuaWeiRom() || DevicesUtils_HuaWei.isHonorRom())) {
                    next()
                    return
                }
                val splashAPI = Splash_API_HW.getInstance()
                if (splashAPI != null) {
                    val hwPosId = splashBuilder.hwNativePosID
                    // logoBgResId is forwarded as-is, so the -1 value that means "no background"
                    // in setDefault reaches this SDK unchanged.
                    splashAPI.LoadSplash(context, hwPosId, mBodyLayout, splashBuilder.logoBgResId,
                        object : Splash_API_HW.HWSplashListener {
                            override fun onError(code: Int, message: String) {
                                Log.e("SwitchModel", "SplashView HWError:$code $message")
                                onPostUm("hwFail:code=$code msg=$message")
                                next()
                            }

                            override fun onShow() {
                                onPostUm("hwShow")
                                callBack(SplashShow)
                            }

                            override fun onClicked() {
                                onPostUm("hwClick")
                                Log.e("SwitchModel", "SplashView  HW hwClick")
                                isClick = true
                                mHandler.postDelayed({
                                    callBack(SplashClick)
                                }, 500)
                            }

                            override fun onLoaded() {
                                mIconLayout.visibility = View.GONE
                                mGGImg.visibility = View.GONE
                                onPostUm("hwLoad")
                            }

                            override fun onTimeOver() {
                                Log.e("SwitchModel", "SplashView  HW onTimeOver")
                                if (!isClick && !isVip) {
                                    callBack(SplashSuccess)
                                }
                            }
                        })
                } else {
                    Log.e("SwitchModel", "SplashView No HW SDK")
                    next()
                }
            }
            else -> {// 没有选中广告
                Log.e("SwitchModel", "SplashView No Select SDK")
                // Unlike the missing-SDK cases, this does not call next(), so any remaining
                // entries in the order are not tried.
                onError("No Select SDK")
            }
        }
    }

    /**
     * For an order of [CSJ, GDT], a CSJ failure moves showIndex to 1 and tries GDT; a GDT failure
     * moves it to 2, which equals the size, so the splash fails with "All Sdk Failed".
     */
    private fun next() {
        showIndex += 1
        if (showIndex < splashBuilder.advOrderArr.size) {
            val next = splashBuilder.advOrderArr[showIndex]
            showOtherSDK(next)
        } else {
            onError("All Sdk Failed")
        }
    }

    /**
     * Read from the builder on each access rather than cached.
     */
    private val context: Context
        get() = splashBuilder.context

    /**
     * Applies the builder flags to the views before any content loads; show() calls it on each
     * run.
     */
    private fun setDefault() {
        if (splashBuilder.isShowVip) {
            mVip.visibility = View.VISIBLE
            mVip.setOnClickListener {
                // The view disables itself on the first tap so that a second tap cannot send the
                // VIP callback twice.
                it.isEnabled = false
                isVip = true
                onPostUm("vipClick")
                callBack(SplashVip)
            }
        }
        // -1 means no background image, and the default image then keeps the visibility set by the
        // layout.
        if (splashBuilder.logoBgResId != -1) {
            mGGImg.setImageDrawable(
                context.resources.getDrawable(
                    splashBuilder.logoBgResId,
                    context.theme
                )
            )
            mGGImg.visibility = View.VISIBLE
        }
        if (splashBuilder.isShowLogo) { //显示APP图标
            duration = splashBuilder.countDownDuration
            // The skip button appears only in logo mode with a countdown of at least 3 seconds, so
            // shorter countdowns and ad mode never offer it.
            if (splashBuilder.countDownDuration >= 3) {
                mSkipBtn.setOnClickListener {
                    it.isEnabled = false
                    callBack(SplashSuccess)
                }
                mSkipBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every failure path that is not a missing network goes through here, so the caller's onFailed
     * is always preceded by a log line.
     */
    private fun onError(msg: String) {
        Log.e("SwitchModel", "SplashView $msg")
        callBack(SplashFail)
    }

    /**
     * All analytics for this class share the single "adkp" event, and each message is sent under
     * the "type" key.
     */
    private fun onPostUm(msg: String) {
        val map = HashMap<String, String>()
        map["type"] = msg
        UMPostUtils.onEventMap(context.applicationContext, "adkp", map)
    }
}
