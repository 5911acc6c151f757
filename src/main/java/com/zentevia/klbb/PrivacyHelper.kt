package com.zentevia.klbb

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.umeng.commonsdk.UMConfigure

/** Starts the analytics SDK as the privacy rules allow: keys only before consent, collection after it. */
object PrivacyHelper {
    /** True in the app's main process (SDK services may run in processes of their own). */
    fun shouldInit(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val me = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() } ?: return true
        return me.processName == context.packageName
    }

    fun preInit(context: Context) = UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "NONE")

    fun init(context: Context) =
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "NONE", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
}
