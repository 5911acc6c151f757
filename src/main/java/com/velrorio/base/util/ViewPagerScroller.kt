package com.velrorio.base.util

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/** Page changes of a ViewPager that take [setScrollDuration] milliseconds. */
class ViewPagerScroller(context: Context?) : Scroller(context, DecelerateInterpolator()) {
    private var duration = 250

    fun setScrollDuration(duration: Int) {
        this.duration = duration
    }

    fun attach(viewPager: ViewPager) {
        ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }.set(viewPager, this)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) =
        super.startScroll(startX, startY, dx, dy, this.duration)
}
