/*
 * Smoothstep curve 3t² − 2t³: 0 at 0, 0.5 at 0.5, 1 at 1.
 */
package com.velrorio.base.util

import android.view.animation.Interpolator

/** Eases in and out. */
class SmoothInterpolator : Interpolator {
    override fun getInterpolation(input: Float) = input * input * (3 - 2 * input)
}
