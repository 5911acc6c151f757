/*
 * Maps the saver's result for a single URL picture to the page reply: "true" gives isSuccess true
 * with an empty reason, and any other string is returned as the failure reason.
 */
package com.velrorio.base.basic

import app.callback2.ResultCallback
import org.json.JSONObject

class SaveUrlCallback(private val task:SaveUrlBitmapTask) : ResultCallback<String> {
    override fun onResult(s: String) {
        if (s == "true") {
            val returnValue = JSONObject()
            returnValue.put("isSuccess",true)
            returnValue.put("reason","")
            task.loadTask.listener.callback.onValue(returnValue)
        } else {
            val returnValue = JSONObject()
            returnValue.put("isSuccess",false)
            returnValue.put("reason",s)
            task.loadTask.listener.callback.onValue(returnValue)
        }
    }
}
