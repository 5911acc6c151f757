/*
 * Draws the slices in list order as wedges of one circle that is centred in the view and sized to
 * its shorter side. setData and the other setters only store values, and refresh redraws, either
 * at once or by growing the whole pie over 600 ms.
 */
package com.velrorio.base.customview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A pie (or ring, with an inner radius) of [PieEntry] slices, drawn clockwise from the top. */
class PieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val entries = ArrayList<PieEntry>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var showLabels = true
    private var animated = false
    private var innerRadius = 0f
    private var offset = 0f
    private var progress = 1f

    /**
     * Does not redraw; call refresh afterwards.
     */
    fun setData(data: List<PieEntry>) {
        entries.clear()
        entries.addAll(data)
    }

    fun setShowLabels(show: Boolean) {
        showLabels = show
    }

    fun setAnimated(animated: Boolean) {
        this.animated = animated
    }

    /** Inner radius as a part of the outer one (0 = full pie). */
    fun setInnerRadius(ratio: Float) {
        innerRadius = ratio
    }

    /** Start angle in degrees from the top. */
    fun setOffset(degrees: Float) {
        offset = degrees
    }

    fun refresh() {
        if (animated) {
            // progress climbs from 0 to 1 and each step redraws; it stays at 1 afterwards.
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 600
                addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            }.start()
        } else {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val total = entries.sumOf { it.value.toDouble() }.toFloat()
        // An empty list, or values that sum to 0 or less, draw nothing.
        if (total <= 0f) return
        val r = minOf(width, height) / 2f
        rect.set(width / 2f - r, height / 2f - r, width / 2f + r, height / 2f + r)
        // Canvas angles start at three o'clock, so subtracting 90 puts an offset of 0 at the top.
        var angle = offset - 90f
        paint.textSize = r / 6
        for (e in entries) {
            // With values 30 and 10 at full progress, the first slice sweeps 270 degrees from -90
            // to 180 and the second sweeps 90 degrees from 180 to 270.
            val sweep = 360f * e.value / total * progress
            paint.color = e.color
            canvas.drawArc(rect, angle, sweep, true, paint)
            if (showLabels && e.label.isNotEmpty()) {
                val mid = Math.toRadians((angle + sweep / 2).toDouble())
                paint.color = Color.BLACK
                // Each label starts at three quarters of the radius along its slice's middle
                // angle; the text is not centred on that point.
                canvas.drawText(e.label, width / 2f + (r * 0.75f * Math.cos(mid)).toFloat(), height / 2f + (r * 0.75f * Math.sin(mid)).toFloat(), paint)
            }
            angle += sweep
        }
        if (innerRadius > 0f) {
            paint.color = Color.WHITE
            // The hole is a white circle painted over the centre, so it shows white whatever lies
            // behind the view.
            canvas.drawCircle(width / 2f, height / 2f, r * innerRadius, paint)
        }
    }
}
