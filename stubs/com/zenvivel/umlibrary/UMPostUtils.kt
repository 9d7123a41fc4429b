/*
 * Stand-in for the Umeng event library, which can't be had here: it logs each event it is given and
 * sends nothing.
 */
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log

object UMPostUtils {

    private const val TAG = "UMPostUtils"

    fun onEvent(context: Context?, eventId: String) {
        Log.i(TAG, "event $eventId")
    }

    fun onEventMap(context: Context?, eventId: String, map: Map<String, String>) {
        Log.i(TAG, "event $eventId $map")
    }

    fun onPageStart(pageName: String) {
        Log.i(TAG, "page start $pageName")
    }

    fun onPageEnd(pageName: String) {
        Log.i(TAG, "page end $pageName")
    }

    fun submitPolicyGrant(context: Context?, granted: Boolean) {
        Log.i(TAG, "policy grant $granted")
    }
}
