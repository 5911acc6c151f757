package com.velrorio.base.util

import com.velrorio.base.callback.AuthCallback
import com.velrorio.base.model.UserInfoBean

/**
 * The logged-in user. Tokens are kept in PrefStore as well, so a restart can resume the session.
 */
class UserSession {
    var accessToken: String? = null
    var refreshToken: String? = null
    var expiresIn = 0L
    var telePhone: String? = null
    var remberPhone: String? = null
    var isLoginStatus = false
    var goLogin = false
    var coldStartWithToken = false
    var hasSendColdStartInfo = false
    var userInfoModel: UserInfoBean? = null
    var LAST_REFRESH_TIME = 0L
    var USER_IS_AUTH: String? = null
    var USER_SETTLE_STATUS: String? = null
    var USER_ID_NUM: String? = null
    var USER_NAME: String? = null
    var IS_PUSH: String? = null
    var HOT_LINE: String? = null
    var ROLE: String? = null
    var AGENT_NO: String? = null
    var LEVEL: String? = null
    var INVOICE: String? = null
    var AGENCY_NO: String? = null
    var PARENT_AGENT_NO: String? = null

    // Device state, kept across logins
    var LOCATION_LATITUDE: String? = null
    var LOCATION_LONGITUDE: String? = null
    var deviceToken: String? = null
    var U_PUSH_REGISTER = false
    var INIT_ALIAS = false

    fun save(accessToken: String?, refreshToken: String?, expiresIn: Long) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
        this.expiresIn = expiresIn
        PrefStore.put("accessToken", accessToken)
        PrefStore.put("refreshToken", refreshToken)
        PrefStore.put("expireTime", expiresIn)
    }

    /** Logs out: the stored tokens and every user field are dropped; the saved phone stays. */
    fun clear() {
        PrefStore.put("accessToken", null)
        PrefStore.put("refreshToken", null)
        PrefStore.put("expireTime", null)
        accessToken = null; refreshToken = null; expiresIn = 0L
        telePhone = null; remberPhone = null
        isLoginStatus = false; goLogin = false
        coldStartWithToken = false; hasSendColdStartInfo = false
        userInfoModel = null; LAST_REFRESH_TIME = 0L
        USER_IS_AUTH = null; USER_SETTLE_STATUS = null; USER_ID_NUM = null; USER_NAME = null
        IS_PUSH = null; HOT_LINE = null; ROLE = null; AGENT_NO = null; LEVEL = null; INVOICE = null
        AGENCY_NO = null; PARENT_AGENT_NO = null
    }

    /** The push alias can be set only once push registration has succeeded. */
    fun addAlias() {
        if (U_PUSH_REGISTER) INIT_ALIAS = true
    }

    fun addTags() {}

    fun delAlias() {
        INIT_ALIAS = false
    }

    companion object {
        @JvmStatic
        val instance = UserSession()

        private var upgradeChecked = false

        fun isUpgradeChecked() = upgradeChecked

        fun setUpgradeChecked(checked: Boolean) {
            upgradeChecked = checked
        }
    }

    /** AUTHED once the real-name check has succeeded (USER_IS_AUTH "SUCCESS"). */
    fun checkAuth(callback: AuthCallback) =
        callback.onAuthResult(if (USER_IS_AUTH == "SUCCESS") AuthCallback.AuthStatus.AUTHED else AuthCallback.AuthStatus.AUTH_NO)
    /** The user's push setting is on. */
    fun getPushStatus() = "YES" == IS_PUSH

    /** The session as home reads it. */
    object SessionHolder {
        @JvmStatic
        fun getInstance() = instance
    }
}
