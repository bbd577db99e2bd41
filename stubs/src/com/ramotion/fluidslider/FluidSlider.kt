// Stand-in for Ramotion's FluidSlider (com.ramotion.fluidslider, not served here): a horizontal
// bar with a round bubble at the current position (0..1) showing bubbleText. Tapping or dragging
// moves the bubble to the touch x and reports the new position.
package com.ramotion.fluidslider

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws a flat rounded bar with a plain white circle at the position and jumps the circle straight
 * to the touch x. Unlike Ramotion's FluidSlider, there is no rising-drop animation while dragging,
 * and no start or end text is drawn at the ends of the track.
 */
class FluidSlider : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val density = resources.displayMetrics.density
    private val barHeight = 40f * density
    private val bubbleRadius = 16f * density

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#6168E7") }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = 12f * density
    }
    private val barRect = RectF()

    var position: Float = 0.5f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
            positionListener?.invoke(field)
        }

    @set:JvmName("assignPositionListener")
    var positionListener: ((Float) -> Unit)? = null

    fun setPositionListener(listener: ((Float) -> Unit)?) {
        positionListener = listener
    }

    var bubbleText: String? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = (barHeight + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(
                getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec))
    }

    private fun trackStart(): Float = paddingLeft + bubbleRadius + 4f * density

    private fun trackEnd(): Float = width - paddingRight - bubbleRadius - 4f * density

    /** The x coordinate of the bubble's centre for the current position. */
    fun bubbleCenterX(): Float = trackStart() + (trackEnd() - trackStart()).coerceAtLeast(0f) * position

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        barRect.set(paddingLeft.toFloat(), top, (width - paddingRight).toFloat(), bottom)
        val corner = 4f * density
        canvas.drawRoundRect(barRect, corner, corner, barPaint)

        val cx = bubbleCenterX()
        val cy = barRect.centerY()
        val radius = minOf(bubbleRadius, barRect.height() / 2f)
        canvas.drawCircle(cx, cy, radius, bubblePaint)
        bubbleText?.let {
            val baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(it, cx, baseline, textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                position = positionForX(event.x)
            }
            MotionEvent.ACTION_MOVE -> position = positionForX(event.x)
            MotionEvent.ACTION_UP -> {
                position = positionForX(event.x)
                parent?.requestDisallowInterceptTouchEvent(false)
                performClick()
            }
            MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
            else -> return false
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun positionForX(x: Float): Float {
        val span = trackEnd() - trackStart()
        if (span <= 0f) return position
        return ((x - trackStart()) / span).coerceIn(0f, 1f)
    }
}
