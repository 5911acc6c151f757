/*
 * Entry activity that restores the saved login state and picks the first screen. An instance
 * brought back to the front just finishes. Otherwise it makes the system bars transparent, copies
 * tokens and phone from PrefStore into UserSession, and loads WelcomeFragment, or LoginFragment
 * when the "login" extra is true. The back key exits the process at the root and finishes the
 * activity from LoginFragment.
 */
package com.zentevia.klbb.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.WindowManager
import com.velrorio.base.BaseActivity
import com.zentevia.klbb.R
import com.zentevia.klbb.ui.WelcomeFragment
import com.velrorio.base.util.PrefStore
import com.velrorio.base.util.UserSession
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import kotlin.system.exitProcess

private fun UserSession.Companion.info() = UserSession.instance
/**
 * File-private alias whose getInstance returns the PrefStore object, used for the reads in
 * onCreate.
 */
private object CacheUtil {
    fun getInstance() = PrefStore
}

class WelcomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //已有实例被带到前台时直接结束
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        } else {
            // These window bar attributes exist only from Lollipop on, so older devices keep their
            // default bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.navigationBarColor = Color.TRANSPARENT
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            setContentView(R.layout.activity_welcome)
            val manager = UserSession
            manager.info().accessToken = CacheUtil.getInstance().getString("accessToken")
            manager.info().refreshToken = CacheUtil.getInstance().getString("refreshToken")
            manager.info().telePhone = CacheUtil.getInstance().getString("telephone")
            // A number already remembered wins; the stored telephone only fills an empty
            // remberPhone.
            if (TextUtils.isEmpty(manager.info().remberPhone)){
                manager.info().remberPhone=manager.info().telePhone
            }
            // Expiry is loaded only when a token exists, defaulting to 0 when "expireTime" is
            // absent.
            if (!TextUtils.isEmpty(manager.info().accessToken)) {
                manager.info().expiresIn = CacheUtil.getInstance().getLong("expireTime", 0L)
            }
            if (!intent.getBooleanExtra("login", false)) {
                loadRootFragment(R.id.fl_container, WelcomeFragment())
            } else {
                loadRootFragment(R.id.fl_container, LoginFragment())
            }
            setFragmentAnimator(DefaultHorizontalAnimator())
            onStartupDone()
        }
    }

    /**
     * Empty hook, called once at the end of a normal onCreate.
     */
    fun onStartupDone() {}

    override fun onResume() {
        super.onResume()
    }

    override fun exitOnDoubleBack() {
        val fragmentManager = supportFragmentManager
        // At the root, or with an empty stack, the base double-back handling runs and then
        // exitProcess(0) ends the process. Deeper in the stack, LoginFragment on top closes the
        // activity, and any other fragment is popped.
        if (fragmentManager.backStackEntryCount <= 1) {
            super.exitOnDoubleBack()
            exitProcess(0)
        } else {
            if (topFragment is LoginFragment) {
                finish()
            } else {
                pop()
            }
        }
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button is forwarded to the top fragment, which is cast to SupportFragment.
        return if (item.itemId == android.R.id.home) {
            (topFragment as SupportFragment).onOptionsItemSelected(item)
        } else super.onOptionsItemSelected(item)
    }
}
