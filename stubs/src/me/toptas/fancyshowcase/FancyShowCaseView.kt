// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served here): a full-screen
// semi-transparent overlay added to the activity's content view. It inflates a custom layout,
// outlines the focused view's bounds and removes itself when tapped.
package me.toptas.fancyshowcase

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import me.toptas.fancyshowcase.listener.OnViewInflateListener

@SuppressLint("ViewConstructor")
class FancyShowCaseView private constructor(
        val activity: Activity,
        val focusView: View?,
        val focusShape: FocusShape,
        private val layoutRes: Int,
        private val inflateListener: OnViewInflateListener?)
    : FrameLayout(activity) {

    var customView: View? = null
        private set

    /** Called once the overlay has been removed, whether by a tap or by hide(). */
    var dismissListener: (() -> Unit)? = null

    val isShowing: Boolean
        get() = parent != null

    private val focusPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4f * resources.displayMetrics.density
    }
    private val focusFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(60, 255, 255, 255)
    }

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.argb(0xBB, 0, 0, 0))
        isClickable = true
        setOnClickListener { hide() }
    }

    fun show() {
        if (isShowing) return
        val root = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content) ?: return
        root.addView(this, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (layoutRes != 0 && customView == null) {
            val inflated = LayoutInflater.from(activity).inflate(layoutRes, this, false)
            addView(inflated)
            customView = inflated
            inflateListener?.onViewInflated(inflated)
        }
        bringToFront()
        invalidate()
    }

    fun hide() {
        val wasShowing = removeFromParent()
        if (wasShowing) dismissListener?.invoke()
    }

    internal fun removeFromParent(): Boolean {
        val p = parent as? ViewGroup ?: return false
        p.removeView(this)
        return true
    }

    /** The focused view's bounds in this overlay's coordinates, or null if it has no size. */
    fun focusBounds(): RectF? {
        val target = focusView ?: return null
        if (target.width == 0 || target.height == 0) return null
        val targetLoc = IntArray(2)
        val ownLoc = IntArray(2)
        target.getLocationInWindow(targetLoc)
        getLocationInWindow(ownLoc)
        val left = (targetLoc[0] - ownLoc[0]).toFloat()
        val top = (targetLoc[1] - ownLoc[1]).toFloat()
        return RectF(left, top, left + target.width, top + target.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = focusBounds() ?: return
        when (focusShape) {
            FocusShape.CIRCLE -> {
                val radius = Math.hypot(bounds.width().toDouble(), bounds.height().toDouble()).toFloat() / 2f
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, focusFill)
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, focusPaint)
            }
            FocusShape.ROUNDED_RECTANGLE -> {
                val corner = 8f * resources.displayMetrics.density
                canvas.drawRoundRect(bounds, corner, corner, focusFill)
                canvas.drawRoundRect(bounds, corner, corner, focusPaint)
            }
        }
    }

    class Builder(private val activity: Activity) {
        private var focusView: View? = null
        private var shape = FocusShape.CIRCLE
        private var layoutRes = 0
        private var inflateListener: OnViewInflateListener? = null

        fun focusOn(view: View): Builder {
            focusView = view
            return this
        }

        fun focusShape(shape: FocusShape): Builder {
            this.shape = shape
            return this
        }

        fun customView(layoutResource: Int, listener: OnViewInflateListener?): Builder {
            layoutRes = layoutResource
            inflateListener = listener
            return this
        }

        fun build(): FancyShowCaseView =
                FancyShowCaseView(activity, focusView, shape, layoutRes, inflateListener)
    }
}
