/*
 * Sizes and empties the internal and external cache directories; a null externalCacheDir is
 * dropped by listOfNotNull.
 */
package com.velrorio.base.util

import android.content.Context
import android.text.format.Formatter
import java.io.File

object CacheUtils {
    fun getTotalCacheSize(context: Context): String =
        Formatter.formatFileSize(context, dirs(context).sumOf { d -> d.walkTopDown().filter { it.isFile }.sumOf { it.length() } })

    fun clearAllCache(context: Context) {
        // Deletes the directories' contents but keeps the directories themselves.
        dirs(context).forEach { d -> d.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun dirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)
}
