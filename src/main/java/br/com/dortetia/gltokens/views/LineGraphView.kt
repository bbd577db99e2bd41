/*
 * Maps each point linearly into the view: the smallest x lands on the left edge and the largest on
 * the right. y is flipped so that larger values sit higher.
 */
package br.com.dortetia.gltokens.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Draws points (x, y) as one line scaled to the view's size.
 */
class LineGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.rgb(0x43, 0xa0, 0x47)
    }

    var points: List<Pair<Double, Double>> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        if (points.isEmpty()) return
        val minX = points.minOf { it.first }
        val minY = points.minOf { it.second }
        // A zero span becomes 1.0 to avoid division by zero. Equal x values then all land on the
        // left edge, and equal y values on the bottom edge.
        val spanX = (points.maxOf { it.first } - minX).takeIf { it > 0 } ?: 1.0
        val spanY = (points.maxOf { it.second } - minY).takeIf { it > 0 } ?: 1.0
        val path = Path()
        points.forEachIndexed { index, (x, y) ->
            val px = ((x - minX) / spanX * width).toFloat()
            val py = (height - (y - minY) / spanY * height).toFloat()
            if (index == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        canvas.drawPath(path, paint)
    }
}
