/*
 * Swaps a ViewPager's private scroller for this one by reflection. Every scroll it starts then
 * uses this class's duration and ignores the one requested. The duration can be set before or
 * after attach, since startScroll reads it only at scroll time.
 */
package com.velrorio.base.util

import android.content.Context
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/** Makes a ViewPager's page changes take [setScrollDuration] milliseconds. */
class ViewPagerScroller(context: Context?) : Scroller(context) {
    private var duration = 250

    fun setScrollDuration(duration: Int) {
        this.duration = duration
    }

    fun attach(viewPager: ViewPager) {
        // Throws NoSuchFieldException if ViewPager declares no field named mScroller.
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        field.set(viewPager, this)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
