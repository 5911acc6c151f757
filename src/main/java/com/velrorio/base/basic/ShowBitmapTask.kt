/*
 * Posted to the UI thread, it passes the loaded bitmap, request data and callback to
 * WebFragment.onBitmapLoaded.
 */
package com.velrorio.base.basic

import android.graphics.Bitmap
import org.json.JSONObject

class ShowBitmapTask(private val task: LoadUrlBitmapTask, private val bitmap: Bitmap):Runnable {
    override fun run() {
        WebFragment.onBitmapLoaded(task.owner.fragment,bitmap,task.data as JSONObject, task.callback)
    }
}
