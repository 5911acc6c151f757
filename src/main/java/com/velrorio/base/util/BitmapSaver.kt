/*
 * Saves a bitmap through MediaStore in one pass: insert a row, stream the JPEG into it, and on
 * failure delete the row that was created. Every outcome ends in one string passed to the
 * callback.
 */
package com.velrorio.base.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.callback2.ResultCallback

object BitmapSaver {
    /** Writes [bitmap] as `name.jpg` into the shared pictures (MediaStore); answers "true" or the reason it failed. */
    @JvmStatic
    fun saveBitmap(context: Context?, bitmap: Bitmap?, name: String, callback: ResultCallback<String>) {
        var uri: Uri? = null
        val result = try {
            // A null bitmap throws IllegalArgumentException here, and its message becomes the
            // result.
            requireNotNull(bitmap) { "图片保存失败" }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH exists only from Android Q on; below Q the column is left unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            uri = context!!.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            val saved = context.contentResolver.openOutputStream(uri!!)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (saved) "true" else "图片保存失败"
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
        // uri stays null when insert failed or was never reached, so only a row that was really
        // created is deleted.
        if (result != "true") uri?.let { context?.contentResolver?.delete(it, null, null) }
        callback.onResult(result)
    }
}
