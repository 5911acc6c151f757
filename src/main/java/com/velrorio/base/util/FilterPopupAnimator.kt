package com.velrorio.base.util

import android.view.View

/** Slides a filter list along translationY and turns its arrow; a list slid away is hidden at the end. */
class FilterPopupAnimator {
    interface SelectorAnimationListener {
        fun onAnimationEnd(show: Boolean)
    }

    fun animate(view: View, arrow: View?, from: Float, to: Float, show: Boolean, listener: SelectorAnimationListener?) {
        arrow?.animate()?.rotation(if (show) 180f else 0f)
        view.translationY = from
        view.animate().translationY(to).withEndAction {
            if (!show) view.visibility = View.GONE
            listener?.onAnimationEnd(show)
        }
    }
}
