package br.com.dortetia.gltokens.util

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Builds a rounded background with a shadow drawn by the paint.
 */
object ViewUtils {

    /**
     * @param view              the view whose layer type is set for the shadow
     * @param backgroundColor   the background layer color resource
     * @param shadowColor       the color resource of the shadow
     * @param cornerRadius      the dimension resource of the corners radius
     * @param elevation         the dimension resource of the shadow size
     * @param shadowGravity     the gravity of the drawn shadow
     *
     * @return                  a LayerDrawable holding a rounded shape with a drawn shadow.
     */
    fun generateBackgroundWithShadow(
        view: View,
        backgroundColor: Int,
        shadowColor: Int,
        cornerRadius: Int,
        elevation: Int,
        shadowGravity: Int
    ): Drawable {
        // All arguments are resource ids resolved here. getDimension returns pixels, and the
        // shadow size is truncated to Int.
        val cornerRadius = view.context.resources.getDimension(cornerRadius)
        val shadowRadius = view.context.resources.getDimension(elevation).toInt()
        val shadowColor = ContextCompat.getColor(view.context, shadowColor)
        val backgroundColor = ContextCompat.getColor(view.context, backgroundColor)
        // Eight values are needed, an x and a y radius for each of the four corners.
        val cornerRadii = floatArrayOf(
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius
        )

        val shapeDrPaint = Paint()
        shapeDrPaint.style = Paint.Style.FILL
        shapeDrPaint.setShadowLayer(cornerRadius, 0f, 0f, 0)

        val padding = Rect()
        padding.left = shadowRadius
        padding.right = shadowRadius

        val offset: Int
        // The side the shadow falls on gets double padding. Any gravity not listed behaves like
        // BOTTOM.
        when (shadowGravity) {
            Gravity.TOP -> {
                padding.top = shadowRadius * 2
                padding.bottom = shadowRadius
                // Integer arithmetic, for example shadowRadius 10 gives (10 * -1) / 3 = -3.
                offset = shadowRadius * -1/3
            }
            Gravity.BOTTOM -> {
                padding.top = shadowRadius
                padding.bottom = shadowRadius * 2
                offset = shadowRadius / 3
            }
            Gravity.CENTER -> {
                padding.top = shadowRadius
                padding.bottom = shadowRadius
                offset = 0
            }
            else -> {
                padding.top = shadowRadius
                padding.bottom = shadowRadius * 2
                offset = shadowRadius / 3
            }
        }


        val shapeDrawable = ShapeDrawable()
        shapeDrawable.setPadding(padding)
        shapeDrawable.paint.color = backgroundColor
        // Blur is a third of the corner radius. A negative dy lifts the shadow and a positive one
        // drops it.
        shapeDrawable.paint.setShadowLayer(
            cornerRadius / 3,
            0f,
            offset.toFloat(),
            shadowColor
        )

        // Software layer, so the paint's shadow layer gets drawn.
        view.setLayerType(
            View.LAYER_TYPE_SOFTWARE,
            shapeDrawable.paint
        )

        // With no inner rectangle, the shape is a filled rounded rectangle.
        shapeDrawable.shape = RoundRectShape(cornerRadii, null, null)

        val drawables = arrayOf<Drawable>(shapeDrawable)
        val background = LayerDrawable(drawables)


        // Leaves room around the shape for the shadow: shadowRadius on the left and right, and
        // twice that on top and bottom for every gravity.
        background.setLayerInset(
            0,
            shadowRadius,
            shadowRadius * 2,
            shadowRadius,
            shadowRadius * 2
        )
        return background
    }
}
