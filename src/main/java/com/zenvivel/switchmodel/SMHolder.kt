package com.zenvivel.switchmodel

import android.content.Context
import com.zenvivel.switchmodel.splash.SplashView
import com.zenvivel.switchmodel.splash.SplashViewBuilder

/**
 * Ad switches per ad type, read from this module's own preferences ("sm_switch"):
 * "<type>_open" (boolean), "<type>_order" (channel names joined with ","), "<type>_hot_interval"
 * (seconds). The switch service fills them; with nothing stored every switch reads off.
 */
class SMHolder private constructor() {

    val hot = Hot()

    private val splash = Splash()

    fun isOpen(context: Context, type: String): Boolean {
        return prefs(context).getBoolean(type + "_open", false)
    }

    /**
     * Unknown channel names are skipped.
     */
    fun getADVModeOrder(context: Context, type: String): Array<SMADVTypeEnum> {
        val order = prefs(context).getString(type + "_order", "") ?: ""
        return order.split(",")
            .mapNotNull { name -> SMADVTypeEnum.values().firstOrNull { it.name == name.trim() } }
            .toTypedArray()
    }

    fun getSplash(): Splash {
        return splash
    }

    class Hot {
        fun getHotIntervalTime(context: Context, type: String): Int {
            return prefs(context).getInt(type + "_hot_interval", 0)
        }
    }

    /**
     * Holds the splash view built for the current launch screen.
     */
    class Splash {
        private var splashView: SplashView? = null

        fun createSplashView(builder: SplashViewBuilder) {
            splashView = SplashView(builder)
        }

        fun showSplashView() {
            splashView?.show()
        }
    }

    companion object {
        private const val PREFS_NAME = "sm_switch"

        private val instance = SMHolder()

        @JvmStatic
        fun getInstance(): SMHolder {
            return instance
        }

        private fun prefs(context: Context) =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
