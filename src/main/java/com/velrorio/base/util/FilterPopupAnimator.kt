package com.velrorio.base.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** Slides a drop-down list between two offsets and turns its arrow; the listener hears when it has settled. */
class FilterPopupAnimator {

    interface SelectorAnimationListener {
        fun onAnimationEnd(expanded: Boolean)
    }

    fun animate(list: View, arrow: View, from: Float, to: Float, expanded: Boolean, listener: SelectorAnimationListener?) {
        AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(list, "translationY", from, to),
                ObjectAnimator.ofFloat(arrow, "rotation", arrow.rotation, if (expanded) 180f else 0f))
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onAnimationEnd(expanded)
                }
            })
            start()
        }
    }
}
