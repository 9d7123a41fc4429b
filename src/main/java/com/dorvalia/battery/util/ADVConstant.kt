/*
 * Turns fixed ad-type keys into queries on SMHolder.getInstance(). These queries cover whether a
 * type is switched on, the mode order for the splash key, and the hot interval for the full_video
 * key. The private keys are reachable only through these methods, while the interaction and
 * ad_feed keys are public.
 */
package com.dorvalia.battery.util

import android.content.Context
import com.zenvivel.switchmodel.SMADVTypeEnum
import com.zenvivel.switchmodel.SMHolder

object ADVConstant {

    private const val SPLASH_ADV_TYPE = "splash"
    const val MAIN_INTERACTION_ADV_TYPE = "interaction"
    private const val FULLVIDEO_ADV_TYPE = "full_video"
    const val INFO_ADV_TYPE = "ad_feed"


    fun getSpOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, SPLASH_ADV_TYPE)
    }

    /**
     * Returns an ordered array of SMADVTypeEnum for the splash key.
     */
    fun getSpOrder(context: Context): Array<SMADVTypeEnum> {
        return SMHolder.getInstance().getADVModeOrder(context, SPLASH_ADV_TYPE)
    }

    fun getFullVideoOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, FULLVIDEO_ADV_TYPE)
    }

    const val JRTT_FULLVIDEO_INFO_ID = "YOUR_JRTT_FULLVIDEO_INFO_ID"
    const val JRTT_INTERACTION_INFO_ID = "YOUR_JRTT_INTERACTION_INFO_ID"
    const val JRTT_SPLASH_ID = "YOUR_JRTT_SPLASH_ID"

    const val TX_SPLASH_ID = "YOUR_TX_SPLASH_ID"

    /**
     * Uses the same full_video key as getFullVideoOpen. ProcessLifecycleObserver compares the
     * result, in seconds, with the time spent in the background.
     */
    fun getHotIntervalTime(context: Context): Int {
        return SMHolder.getInstance().hot.getHotIntervalTime(context, FULLVIDEO_ADV_TYPE)
    }

    fun getMainInteractionOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, MAIN_INTERACTION_ADV_TYPE)
    }

    fun getInfoOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, INFO_ADV_TYPE)
    }
}
