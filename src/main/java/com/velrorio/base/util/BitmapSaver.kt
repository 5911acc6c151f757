package com.velrorio.base.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import app.callback2.ResultCallback
import java.io.File
import java.io.FileOutputStream

object BitmapSaver {
    /** Writes [bitmap] as `name.jpg` into the app's Pictures folder; answers "true" or the reason it failed. */
    @JvmStatic
    fun saveBitmap(context: Context?, bitmap: Bitmap?, name: String, callback: ResultCallback<String>) {
        val result = try {
            val file = File(context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$name.jpg")
            val saved = FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (saved) "true" else "图片保存失败"
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
        callback.onResult(result)
    }
}
