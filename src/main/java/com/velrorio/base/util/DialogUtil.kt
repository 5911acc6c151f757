package com.velrorio.base.util

import androidx.fragment.app.FragmentManager
import com.velrorio.base.dialog.LoadingDialog

object DialogUtil {
    /** Shows a new loading dialog and returns it. */
    fun getLoadingDialog(fm: FragmentManager?): LoadingDialog = LoadingDialog().also { it.show(fm!!, "loading") }
}
