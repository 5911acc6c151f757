/*
 * Saves one loaded picture of a batch on the UI thread under a nanoTime-based name. The counters
 * and array it carries are shared by every result of that batch.
 */
package com.velrorio.base.basic

import android.graphics.Bitmap
import com.velrorio.base.util.BitmapSaver
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class SavePictureTask(
    val loadTask:LoadPicArrayTask,
    val bitmap: Bitmap?,
    val doneCount: Ref.IntRef,
    val successCount: Ref.IntRef,
    val picArray: JSONArray
) : java.lang.Runnable {
    override fun run() {
        BitmapSaver.saveBitmap(loadTask.listener.owner.fragment.context,bitmap,"shave_pic${System.nanoTime()}",PictureSaveCallback(this))
    }
}
