/*
 * Numeric stepper with minus and plus buttons around an input field. setup stores the range,
 * decimal places, unit and listener, then builds the children. Both the buttons and the text
 * watcher write mCurrent and keep it between mMin and mMax, and the watcher sets which button
 * icons are enabled.
 */
package com.velrorio.base.customview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.velrorio.base.R
import com.velrorio.base.callback.HandleCallBack
import com.velrorio.base.util.DecimalWatcher
import java.math.BigDecimal
import kotlin.math.pow

class StepperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * setup overwrites these bounds and the current value. Each button press or edit keeps
     * mCurrent inside them.
     */
    var mMax = 100f
    var mMin = 0f
    var mCurrent = 0f
    var point = 2
    var mHandleCallBack: HandleCallBack? = null
    var mUnit = ""

    init {
        setWillNotDraw(false)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
    }

    private fun getPowerPoint(): Float {
        return 0.1.pow(point.toDouble()).toFloat()
    }

    fun setup(current: Float, min: Float, max: Float, point: Int, unit: String, callBack: HandleCallBack? = null) {
        this.mMax = max
        this.mMin = min
        this.mUnit = unit
        this.mCurrent = current
        this.mCurrent = BigDecimal(this.mCurrent.toDouble()).toFloat()
        this.point = point
        this.mHandleCallBack = callBack

        // Removes the children of an earlier setup, so calling setup again rebuilds the view
        // instead of stacking a second layout.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.layout_stepper, this, true).apply {
            val rl_decrease = findViewById<RelativeLayout>(R.id.rl_decrease)
            val rl_plus = findViewById<RelativeLayout>(R.id.rl_plus)
            val iv_decrease = findViewById<ImageView>(R.id.iv_decrease)
            val iv_plus = findViewById<ImageView>(R.id.iv_plus)
            val editText = findViewById<EditText>(R.id.et_input)
            val tv_area = findViewById<TextView>(R.id.tv_area)

            // The icon's enabled flag gates the whole button area. The value steps down by 10
            // whatever point is, is clamped to mMin and is rounded half-up. With min 0 and current
            // 7: 7 - 10 = -3, clamped to 0, written as "0.00" when point is 2.
            rl_decrease.setOnClickListener {
                if (iv_decrease.isEnabled) {
                    mCurrent -= 10
                    mCurrent = Math.max(mCurrent, mMin)
                    val bg = BigDecimal(mCurrent.toDouble()).setScale(point, BigDecimal.ROUND_HALF_UP)
                    mCurrent = bg.toPlainString().toFloat()
                    editText.setText(bg.toPlainString())
                }
            }

            rl_plus.setOnClickListener {
                if (iv_plus.isEnabled) {
                    // Mirror of minus: with max 100, 95 + 10 = 105 is clamped to 100 and shown as
                    // "100.00" for point 2.
                    mCurrent += 10
                    mCurrent = Math.min(mCurrent, mMax)
                    val bg = BigDecimal(mCurrent.toDouble()).setScale(point, BigDecimal.ROUND_HALF_UP)
                    mCurrent = bg.toPlainString().toFloat()
                    editText.setText(bg.toPlainString())
                }
            }

            editText.addTextChangedListener(DecimalWatcher(editText, point, object : HandleCallBack {
                override fun onTextChanged(text: String) {
                    // An empty field counts as mMin. Out-of-range input is replaced by the bound's
                    // plain Float text, such as "100.0", and that text is not passed on. Only
                    // in-range text reaches mHandleCallBack.
                    mCurrent = if (TextUtils.isEmpty(text)) mMin else text.toFloat()
                    if (mCurrent < mMin) {
                        mCurrent = mMin
                        editText.setText("$mCurrent")
                    } else if (mCurrent > mMax) {
                        mCurrent = mMax
                        editText.setText("$mCurrent")
                    } else
                        mHandleCallBack?.onTextChanged(text)

                    // The icons are disabled exactly at a bound, which also stops the button areas
                    // from acting.
                    iv_decrease.isEnabled = mCurrent > mMin
                    iv_plus.isEnabled = mCurrent < mMax
                }
            }))

            // The watcher is already attached, so this first text goes through the same listener
            // as later edits.
            editText.setText(BigDecimal(mCurrent.toDouble()).setScale(point, BigDecimal.ROUND_HALF_UP).toPlainString())

            iv_decrease.isEnabled = mCurrent > mMin
            iv_plus.isEnabled = mCurrent < mMax

            // The range label, such as "(0.0-100.0kg)", is built from the Float strings rather
            // than the rounded form.
            tv_area.text = "($mMin-$mMax$mUnit)"
        }
    }

}
