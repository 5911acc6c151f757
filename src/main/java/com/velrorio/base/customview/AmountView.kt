/*
 * A centred horizontal row built in code: the amount TextView first, then a hidden info mark.
 * Callers set the amount through setAmountText and may style amountView directly.
 */
package com.velrorio.base.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.velrorio.base.callback.ActionCallback

/** An amount with an optional info mark at its right; the mark shows once a listener is set. */
class AmountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val amountView = TextView(context).apply { textSize = 18f; setTextColor(0xFF333333.toInt()) }
    private val rightView = TextView(context).apply { text = " ⓘ"; visibility = GONE }

    init {
        gravity = Gravity.CENTER
        addView(amountView)
        addView(rightView)
    }

    fun setAmountText(amount: String?) {
        amountView.text = amount
    }

    fun setOnRightClickListener(callback: ActionCallback) {
        // The mark stays visible once the first listener is set; a later call replaces the click
        // action.
        rightView.visibility = VISIBLE
        rightView.setOnClickListener { callback.onAction() }
    }
}
