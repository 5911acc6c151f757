/*
 * Application class that holds back SDK start-up until the user has agreed. attachBaseContext
 * keeps the context and prepares PrefStore, so onCreate can read the stored "agreement" flag.
 * onCreate registers routing and login attachment only when PrivacyHelper.shouldInit allows,
 * always runs PrivacyHelper.preInit, and then starts push, crash reporting and the X5 web core
 * only once agreement is stored.
 */
package com.zentevia.klbb

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDex
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.smtt.sdk.QbSdk
import com.umeng.message.PushAgent
import com.zentevia.klbb.router.AppRouter
import com.zentevia.klbb.services.UPushService
import com.velrorio.base.util.PrefStore
import com.fenvetix.wtb.router.RouterUtil
import com.velrorio.base.util.LoginManager
import com.zentevia.klbb.PrivacyHelper
import me.yokeyword.fragmentation.SupportActivity

class HTKApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // The context is saved first, so getAppContext works from here on. It holds the base
        // context, not the Application itself.
        appContext = base
        MultiDex.install(this)
        PrefStore.init(this)
    }

    fun initAfterAgreement() {
        // Nothing happens unless both conditions hold. PrivacyHelper.init runs on a new thread
        // while the rest continues on the caller's thread.
        if (PrefStore.getBoolean("agreement", false) && PrivacyHelper.shouldInit(this)) {
            Thread(Runnable {
                PrivacyHelper.init(this)
            }).start()
            PushAgent.getInstance(this).pushIntentServiceClass = UPushService::class.java
            initThirdParty()
        }
    }

    fun initThirdParty() {
        // Bugly's automatic upgrade check is turned off, and MainActivity calls Beta.checkUpgrade
        // itself.
        Beta.autoCheckUpgrade = false
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        Bugly.setAppChannel(applicationContext, "NONE")
        // The X5 init callbacks are empty, so start-up neither waits for the result nor reacts to
        // it.
        val cb = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(b: Boolean) {
            }

            override fun onCoreInitFinished() {

            }
        }
        QbSdk.initX5Environment(this, cb)
    }

    fun initRouter() {
        RouterUtil.add(AppRouter())
    }

    override fun onCreate() {
        super.onCreate()
        if (PrivacyHelper.shouldInit(this)) {
            initRouter()
            registerActivityLifecycleCallbacks(SupportActivityCallbacks())
        }
        PrivacyHelper.preInit(this)
        initAfterAgreement()
    }

    /**
     * LoginManager is attached to each SupportActivity on creation and again on every resume, so
     * the activity last resumed is the one last attached. Other lifecycle events are ignored.
     */
    class SupportActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is SupportActivity) {
                LoginManager.attach(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity is SupportActivity) {
                LoginManager.attach(activity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    companion object {
        private var appContext: Context? = null

        /**
         * Throws if it is read before attachBaseContext has run.
         */
        fun getAppContext(): Context = appContext!!
    }
}
