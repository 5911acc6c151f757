package com.fenvetix.wtb.router

import androidx.fragment.app.Fragment

/**
 * What the app's router (registered under RouterPaths.CLASS_APP) does for the shared code.
 */
interface IAppRouter : IRouter {
    override val navGraph: Int
        get() = 0

    fun popToMain(fragment: Fragment)

    fun logout()

    fun apiPath(): String

    fun buildUrl(url: String, params: Map<String, String>): String

    fun startTerminalQuery(fragment: Fragment)

    fun startMerchant(fragment: Fragment)

    fun registerPath(): String

    fun serverUrl(): String

    fun toLogin(msg: String)

    fun flavor(): String

    fun getVersionName(): String = "2.1.9"
}
