package com.velrorio.base.util

import android.view.animation.Interpolator

/** Runs an animation backwards: from its end value to its start value. */
class ReverseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 1 - input
}
