package com.velrorio.base.util

import com.scwang.smart.refresh.header.MaterialHeader

/** The one look of every pull-to-refresh header: the app's blue spinner. */
object HeaderStyler {
    fun style(header: MaterialHeader) {
        header.setColorSchemeColors(0xFF3A75F3.toInt())
    }
}
