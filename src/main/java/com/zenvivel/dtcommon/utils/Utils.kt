/*
 * Opens a mail app on a mailto: address with a preset subject, or shows a short toast when no app
 * handles the intent.
 */
package com.zenvivel.dtcommon.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object Utils {

    /**
     * 用邮件应用给 address 写邮件，主题为 subject；没有邮件应用时提示
     */
    fun sendEmail(context: Context, address: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "未找到邮件应用", Toast.LENGTH_SHORT).show()
        }
    }
}
