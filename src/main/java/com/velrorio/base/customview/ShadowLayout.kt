/*
 * Each margin is also applied as padding, so children are laid out inside the card. onDraw
 * rebuilds a rounded rectangle inset by the margins on every pass and fills it with a white paint
 * that carries a shadow layer. The defaults are an 8 dp radius on each corner and 5 dp margins,
 * which are 16 and 10 pixels at density 2.
 */
package com.velrorio.base.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Draws a white rounded card with a soft shadow inside its shadow margins; the margins are also
 * its padding, so children sit on the card.
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    // top-left, top-right, bottom-right, bottom-left
    private val radii = FloatArray(4) { 8 * density }
    // left, top, right, bottom
    private val margins = IntArray(4) { (5 * density).toInt() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        setShadowLayer(4 * density, 0f, density, 0x22000000)
    }
    private val path = Path()

    init {
        // setWillNotDraw(false) lets this layout's onDraw run at all, and the shadow layer on a
        // shape is drawn only on a software layer.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        applyMargins()
    }

    fun getCornerRadiusTL() = radii[0]

    fun setCornerRadiusBR(radius: Float) {
        radii[2] = radius
        invalidate()
    }

    fun setCornerRadiusBL(radius: Float) {
        radii[3] = radius
        invalidate()
    }

    fun getShadowMarginTop() = margins[1]

    fun setShadowMarginBottom(margin: Int) {
        margins[3] = margin
        applyMargins()
    }

    /**
     * Setting the padding requests a new layout, so margin changes move the children as well.
     */
    private fun applyMargins() = setPadding(margins[0], margins[1], margins[2], margins[3])

    override fun onDraw(canvas: Canvas) {
        path.reset()
        val rect = RectF(margins[0].toFloat(), margins[1].toFloat(), (width - margins[2]).toFloat(), (height - margins[3]).toFloat())
        val r = radii
        // addRoundRect takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        path.addRoundRect(rect, floatArrayOf(r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]), Path.Direction.CW)
        canvas.drawPath(path, paint)
    }
}
