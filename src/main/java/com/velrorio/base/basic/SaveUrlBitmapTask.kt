/*
 * Saves the single "picUrl" picture, which is null after a failed load, and reports the result
 * through SaveUrlCallback.
 */
package com.velrorio.base.basic

import android.graphics.Bitmap
import com.velrorio.base.util.BitmapSaver

class SaveUrlBitmapTask(val loadTask:LoadUrlPictureTask,val bitmap: Bitmap?) : Runnable {
    override fun run() {
        BitmapSaver.saveBitmap(loadTask.listener.owner.fragment.context,bitmap,"shave_pic${System.nanoTime()}",SaveUrlCallback(this))
    }
}
