/*
 * Once the permission request is answered, saves the pictures named in the request data and
 * replies through the callback. A non-empty "picUrlArr" is chosen before "picBase64", and
 * "picBase64" before "picUrl". The array and URL cases load on LoginManager.executor, while the
 * base64 case decodes and saves at once. A denial only shows a toast.
 */
package com.velrorio.base.basic

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import app.callback2.ValueCallback
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.velrorio.base.util.BitmapSaver
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.ToastHelper
import org.json.JSONObject

class SavePicturePermissionListener(val owner: WebFragment.JsApi, val data: Any, val callback: ValueCallback<JSONObject>) : OnPermission {
    override fun hasPermission(granted: MutableList<String>, allGranted: Boolean) {
        allGranted.let { allGranted ->
            if (owner.fragment.context == null || owner.fragment.isDetached || !allGranted) {
                return
            }
            val picUrlArr = (data as JSONObject).optJSONArray("picUrlArr")
            if (picUrlArr != null && picUrlArr.length() > 0){
                LoginManager.executor.execute(LoadPicArrayTask(this))
            }else if (!TextUtils.isEmpty(data.optString("picBase64"))) {
                var url = data.optString("picBase64")
                // Only the JPEG data-URI prefix is removed, and the remaining text is decoded as
                // base64.
                url = url.replace("data:image/jpeg;base64,", "")
                val imageByte = Base64.decode(url, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.size)
                BitmapSaver.saveBitmap(owner.fragment.context,bitmap,"shave_pic${System.nanoTime()}",SaveBase64Callback(this))
            } else if (!TextUtils.isEmpty(data.optString("picUrl"))) {
                LoginManager.executor.execute(LoadUrlPictureTask(this))

            }

        }
    }

    override fun noPermission(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
        // With doNotAskAgain set, the dialog cannot be shown again, so the user is sent to the
        // app's permission settings.
        if (doNotAskAgain) {
            ToastHelper.show("被永久拒绝授权，请手动授予权限")
            XXPermissions.gotoPermissionSettings(owner.fragment.context)
        } else {
            ToastHelper.show("获取权限失败,可能会影响您的使用")
        }
    }
}
