/*
 * Turns the saver's result string for a decoded base64 picture into the page reply: "true" gives
 * isSuccess true with an empty reason, and any other string becomes the failure reason.
 */
package com.velrorio.base.basic

import app.callback2.ResultCallback
import org.json.JSONObject

class SaveBase64Callback(private val listener: SavePicturePermissionListener) :ResultCallback<String>{
    override fun onResult(s: String) {
        if (s == "true") {
            val returnValue = JSONObject()
            returnValue.put("isSuccess",true)
            returnValue.put("reason","")
            listener.callback.onValue(returnValue)
        } else {
            val returnValue = JSONObject()
            returnValue.put("isSuccess",false)
            returnValue.put("reason",s)
            listener.callback.onValue(returnValue)
        }
    }
}
