/*
 * Implements the shared router interface so common code can navigate, get server paths and force a
 * re-login without knowing this app's screens. Each navigation method casts the given Fragment to
 * SupportFragment and works relative to MainFragment. logout and toLogin both use the session's
 * goLogin flag as a one-shot guard: the first call sets it, and later calls return early while it
 * stays set. Both look up the current activity through LoginManager and can restart
 * WelcomeActivity in a fresh task with the "login" extra.
 */
package com.zentevia.klbb.router

import android.content.Intent
import androidx.fragment.app.Fragment
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.UserSession
import app.env.ApiService
import app.env.UrlBuilder
import com.velrorio.base.util.ToastHelper
import com.fenvetix.wtb.router.IAppRouter
import com.zentevia.klbb.R
import com.zentevia.klbb.ui.MainFragment
import com.zentevia.klbb.ui.WelcomeFragment
import com.zentevia.klbb.ui.home.merchant.MerchantFragment
import com.zentevia.klbb.ui.home.terminal.TerminalQueryFragment
import com.zentevia.klbb.ui.login.LoginFragment
import com.zentevia.klbb.ui.login.WelcomeActivity
import me.yokeyword.fragmentation.SupportFragment

/**
 * Lets the code below reach the session through the companion; every session access in this class
 * goes through it.
 */
private fun UserSession.Companion.session() = UserSession.instance

class AppRouter : IAppRouter {

    /**
     * The cast throws if the fragment is not a SupportFragment; false keeps MainFragment itself on
     * the stack.
     */
    override fun popToMain(fragment: Fragment) {
        (fragment as SupportFragment).popTo(MainFragment::class.java, false)
    }

    override fun logout() {
        val loginManager = LoginManager
        // Already on the welcome screen, so there is nothing to restart; the !! throws if no
        // activity is current.
        if (loginManager.currentActivity()!! is WelcomeActivity) {
            return
        }

        val userInfoHolder = UserSession
        if (userInfoHolder.session().goLogin) return

        // The phone number is read before clear() so it is kept for the next login.
        loginManager.saveTelePhone(userInfoHolder.session().telePhone)
        userInfoHolder.session().clear()
        // Set after clear() so the guard is in place for any later logout or toLogin call.
        userInfoHolder.session().goLogin = true

        val intent = Intent(loginManager.currentActivity()!!, WelcomeActivity::class.java)
        intent.putExtra("login", true)
        // NEW_TASK with CLEAR_TASK drops every existing activity, so back cannot return to the
        // logged-out screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        loginManager.currentActivity()!!.startActivity(intent)
    }

    override fun apiPath(): String {
        // apiPath, registerPath and serverUrl all return the same current environment URL.
        return ApiService.currentEnv.url
    }

    override fun buildUrl(url: String, params: Map<String, String>): String {
        return UrlBuilder.build(url, params)
    }

    override fun startTerminalQuery(fragment: Fragment) {
        TerminalQueryFragment.start(fragment as SupportFragment, null)
    }

    override fun startMerchant(fragment: Fragment) {
        val fragment = fragment as SupportFragment
        // Pops back to MainFragment first, so the merchant page opens directly above it.
        fragment.popTo(MainFragment::class.java, false)
        MerchantFragment.start(fragment, null)
    }

    override fun registerPath(): String {
        return ApiService.currentEnv.url
    }

    override fun serverUrl(): String {
        return ApiService.currentEnv.url
    }

    override fun toLogin(msg: String) {
        val loginManager = LoginManager
        val userInfoHolder = UserSession
        if (userInfoHolder.session().goLogin) return
        // Set before any navigation so that repeated calls from parallel failures open only one
        // login screen.
        userInfoHolder.session().goLogin = true

        // On the welcome activity, the login page is swapped in place instead of restarting the
        // activity; with no fragment it becomes the root, and over any other page it is pushed on
        // top.
        if (loginManager.currentActivity()!! is WelcomeActivity) {
            val top = (loginManager.currentActivity() as WelcomeActivity).topFragment
            if (top == null) {
                (loginManager.currentActivity() as WelcomeActivity).loadRootFragment(R.id.fl_container, LoginFragment())
            } else if (top is WelcomeFragment) {
                // Drop the welcome screen before showing the login screen in its place
                (loginManager.currentActivity() as WelcomeActivity)
                    .supportFragmentManager.beginTransaction().remove(top)
                    .commit()

                (loginManager.currentActivity() as WelcomeActivity).loadRootFragment(R.id.fl_container, LoginFragment())
            } else {
                (top as SupportFragment).start(LoginFragment())
            }
            return
        }

        // The message is shown only on this path, when the user is taken away from another
        // activity.
        ToastHelper.show(msg)
        val intent = Intent(loginManager.currentActivity()!!, WelcomeActivity::class.java)
        intent.putExtra("login", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        loginManager.currentActivity()!!.startActivity(intent)
    }

    override fun flavor(): String {
        return "NONE"
    }
}
