/*
 * All four variants show the same short toast through LoginManager's application context, which
 * must already be set.
 */
package com.velrorio.base.util

import android.widget.Toast

object ToastHelper {
    fun show(msg: String?) = Toast.makeText(LoginManager.getContext(), msg, Toast.LENGTH_SHORT).show()

    fun showError(msg: String?) = show(msg)

    fun showWarning(msg: String?) = show(msg)

    fun showSuccess(msg: String?) = show(msg)
}
