/*
 * Opens FetchADActivity when the app comes back to the foreground after spending long enough in
 * the background. The observer keeps its own state: onStop records the time the app went to the
 * background, and every onStart except the first calls check. check reads the on/off switch and
 * the interval in seconds from ADVConstant. It launches the activity only when the elapsed time
 * exceeds that interval and nowShowActivityName ends in a name that is not listed in limitName.
 */
package com.dorvalia.battery

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dorvalia.battery.util.ADVConstant
import com.dorvalia.battery.view.activity.FetchADActivity

class ProcessLifecycleObserver(private val application: MyApplication) : DefaultLifecycleObserver {

    /**
     * 程序是否第一次启动
     * 启动一次之后为false
     */
    private var isOnCreate = true
    /**
     * Time of the last onStop in milliseconds; it stays 0 until the first move to the background.
     */
    private var lastTime: Long = 0
    /**
     * Only read here; when it is null or empty, check starts nothing.
     */
    var nowShowActivityName: String? = null

    /**
     * 不需要打开插屏的页面
     */
    private val limitName = arrayOf(
        "ActivityLaunch",
        "FetchADActivity",
        "Stub_Standard_Portrait_Activity",
    )

    /**
     * Minimum background time in seconds. check reloads it each time, and a value of 0 or below
     * blocks the launch.
     */
    private var limitTime = 1

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The first onStart is the cold launch, so it is used up here and only later starts count
        // as returns from the background.
        if (isOnCreate) {
            isOnCreate = false
        } else {
            // 程序从后台切换到前台
            check()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // 程序从前台切换到后台
        lastTime = System.currentTimeMillis()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    private fun check() {
        try {
            if (!ADVConstant.getFullVideoOpen(application)) {
                return
            }
            limitTime = ADVConstant.getHotIntervalTime(application)
            //当前时间与后台时间的时间差 秒
            val lastBackTime = (System.currentTimeMillis() - lastTime) / 1000
            // 时间大于间隔时间 并且好间隔时间大于0 显示插屏
            if (lastBackTime > limitTime && limitTime > 0) {
                var isLimit = false
                if (!nowShowActivityName.isNullOrEmpty()) {
                    // The text after the last dot is taken as the simple name, so
                    // "a.b.FetchADActivity" becomes "FetchADActivity", matches limitName and
                    // suppresses the launch.
                    val activityClassName = nowShowActivityName!!.split(".")
                    val activityClassSimpleName = if (activityClassName.isNotEmpty()) {
                        if (activityClassName.size > 1) {
                            activityClassName[activityClassName.size - 1]
                        } else {
                            activityClassName[0]
                        }
                    } else {
                        null
                    }

                    if (activityClassSimpleName != null) {
                        for (i in limitName) {
                            if (activityClassSimpleName == i) {
                                isLimit = true
                                break
                            }
                        }
                        if (!isLimit) {
                            val intent = Intent(application, FetchADActivity::class.java)
                            // This flag is needed because the start comes from the Application
                            // context rather than from an Activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            application.startActivity(intent)
                        }
                    }

                }


            }

        } catch (e: Exception) {
            // Any failure, including one from the ADVConstant lookups, is printed and swallowed so
            // the lifecycle callback never throws.
            e.printStackTrace()
        }
    }

}
