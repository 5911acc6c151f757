package com.velrorio.base.util

import com.tencent.mm.opensdk.openapi.WXAPIFactory

object PayUtil {
    /** Whether the WeChat app is on the device, as the WeChat SDK finds it. */
    fun checkWechat(): Boolean = WXAPIFactory.createWXAPI(LoginManager.getContext(), null).isWXAppInstalled
}
