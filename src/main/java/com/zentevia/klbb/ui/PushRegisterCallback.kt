/*
 * Handles the push SDK's registration result: failures are ignored, while success marks push as
 * registered in UserSession and binds alias and tags once, when an agent number exists.
 */
package com.zentevia.klbb.ui

import android.text.TextUtils
import com.velrorio.base.util.UserSession
import com.umeng.message.IUmengRegisterCallback

class PushRegisterCallback : IUmengRegisterCallback {
    override fun onFailure(errCode: String?, errDesc: String?) {
    }

    override fun onSuccess(deviceToken: String?) {
        UserSession.instance.U_PUSH_REGISTER = true
        if (!UserSession.instance.INIT_ALIAS && !TextUtils.isEmpty(UserSession.instance.AGENT_NO)) {
            UserSession.instance.addAlias()
            UserSession.instance.addTags()
        }
    }
}
