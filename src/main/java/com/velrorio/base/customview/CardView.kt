/*
 * The androidx CardView under this package's name, with nothing added.
 */
package com.velrorio.base.customview

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView as XCardView

class CardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : XCardView(context, attrs)
