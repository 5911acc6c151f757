/*
 * Reacts to X5 WebView pre-initialisation by switching to the system WebView on Android 10 and
 * later when the X5 kernel is too old. The core and view callbacks apply the same check, so either
 * one can force the switch.
 */
package com.zentevia.klbb.ui

import android.os.Build
import com.tencent.smtt.sdk.QbSdk
import com.zentevia.klbb.HTKApplication

class TbsPreInitCallback : QbSdk.PreInitCallback {
    override fun onCoreInitFinished() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //安卓10及以上且X5内核版本低于45114时改用系统WebView
            if (QbSdk.getTbsVersion(HTKApplication.getAppContext()) < 45114) {
                QbSdk.forceSysWebView()
            }
        }
    }

    override fun onViewInitFinished(p0: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //安卓10及以上且X5内核版本低于45114时改用系统WebView
            if (QbSdk.getTbsVersion(HTKApplication.getAppContext()) < 45114) {
                QbSdk.forceSysWebView()
            }
        }
    }
}
