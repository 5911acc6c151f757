package com.velrorio.base.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileProviderHelper {
    /** A content Uri of [file] (under filesDir) through the app's FileProvider, "<package>.fileprovider". */
    fun getUriForFile(context: Context?, file: File): Uri =
        FileProvider.getUriForFile(context!!, context.packageName + ".fileprovider", file)
}
