package com.velrorio.base.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** Check box whose round look comes from the button drawable its layout gives it. */
class RoundCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatCheckBox(context, attrs)
