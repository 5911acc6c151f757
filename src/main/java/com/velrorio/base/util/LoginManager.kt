package com.velrorio.base.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds the application context and the activity in front; HTKApplication attaches each activity
 * as it is created or resumed.
 */
object LoginManager {
    private var appContext: Context? = null
    private var current: Activity? = null

    val executor: ExecutorService = Executors.newCachedThreadPool()

    fun attach(activity: Activity) {
        appContext = activity.applicationContext
        current = activity
    }

    @JvmStatic
    fun getContext(): Context = appContext!!

    @JvmStatic
    fun currentActivity(): Activity? = current

    fun isLogin() = !TextUtils.isEmpty(UserSession.instance.accessToken)

    @JvmStatic
    fun isDarkMode() =
        (getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** Kept after logout so the login page can offer the phone again; a session already cleared (log-off) keeps the one saved. */
    fun saveTelePhone(phone: String?) {
        if (phone != null) PrefStore.put("telephone", phone)
    }
}
