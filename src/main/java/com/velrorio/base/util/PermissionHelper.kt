package com.velrorio.base.util

import com.velrorio.base.callback.PermissionCallback

/** The step before the system asks for permissions: the app shows no notice of its own, so the caller goes on to ask. */
object PermissionHelper {
    @JvmStatic
    fun request(callback: PermissionCallback, vararg permissions: String) = callback.onGranted()
}
