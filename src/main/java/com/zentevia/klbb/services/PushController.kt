package com.zentevia.klbb.services

import com.baidu.android.pushservice.PushManager
import com.velrorio.base.util.LoginManager

/** Baidu push on or off, following the user's push setting. */
class PushController {
    companion object {
        /** Set by the push receiver after each bind or unbind. */
        var bindStatus = 0

        fun stopPush() = PushManager.stopWork(LoginManager.getContext())

        fun restartPush() = PushManager.resumeWork(LoginManager.getContext())
    }
}
