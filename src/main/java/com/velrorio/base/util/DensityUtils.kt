/*
 * Multiplies dp by the system display density; dpToPx simply delegates to dp2px.
 */
package com.velrorio.base.util

import android.content.res.Resources

object DensityUtils {
    fun dp2px(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Int): Float = dp2px(dp)
}
