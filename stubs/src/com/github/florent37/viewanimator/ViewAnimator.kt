// Stand-in for ViewAnimator (com.github.florent37.viewanimator, not served here): a fluent builder
// over android.animation; groups added with andAnimate() play together, onStop runs at the end.
package com.github.florent37.viewanimator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

class ViewAnimator private constructor() {
    private val groups = mutableListOf<AnimationBuilder>()
    private var onStop: (() -> Unit)? = null
    private var animatorSet: AnimatorSet? = null

    internal fun addGroup(view: View): AnimationBuilder = AnimationBuilder(this, view).also { groups += it }

    internal fun setOnStop(listener: () -> Unit) {
        onStop = listener
    }

    fun start(): ViewAnimator {
        // Each group keeps its own duration, and a group without one takes the first duration set
        // by any group, or 3000 ms if none is set. For example, groups with no duration and 500
        // both run for 500 ms. In the library, duration() on any builder sets one length for the
        // whole ViewAnimator.
        val fallback = groups.firstNotNullOfOrNull { it.duration } ?: DEFAULT_DURATION
        val set = AnimatorSet()
        set.playTogether(groups.flatMap { it.createAnimators(fallback) })
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onStop?.invoke()
            }
        })
        animatorSet = set
        set.start()
        return this
    }

    fun cancel() {
        animatorSet?.cancel()
    }

    companion object {
        private const val DEFAULT_DURATION = 3000L

        @JvmStatic
        fun animate(view: View): AnimationBuilder = ViewAnimator().addGroup(view)
    }
}

class AnimationBuilder internal constructor(private val viewAnimator: ViewAnimator, private val view: View) {
    private val factories = mutableListOf<() -> Animator>()
    internal var duration: Long? = null
    private var repeatCount = 0
    private var interpolator: Interpolator? = null

    fun alpha(vararg values: Float): AnimationBuilder = property(View.ALPHA, values)

    fun scale(vararg values: Float): AnimationBuilder = property(View.SCALE_X, values).property(View.SCALE_Y, values)

    fun translationY(vararg values: Float): AnimationBuilder = property(View.TRANSLATION_Y, values)

    fun backgroundColor(vararg colors: Int): AnimationBuilder = apply {
        factories += {
            val start = (view.background as? ColorDrawable)?.color ?: Color.TRANSPARENT
            val values = if (colors.size == 1) intArrayOf(start, colors[0]) else colors
            ValueAnimator.ofArgb(*values).apply {
                addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
            }
        }
    }

    fun zoomIn(): AnimationBuilder = scale(0.45f, 1f).alpha(0f, 1f)

    fun pulse(): AnimationBuilder = scale(1f, 1.1f, 1f)

    fun duration(duration: Long): AnimationBuilder = apply { this.duration = duration }

    fun repeatCount(repeatCount: Int): AnimationBuilder = apply { this.repeatCount = repeatCount }

    fun decelerate(): AnimationBuilder = apply { interpolator = DecelerateInterpolator() }

    fun andAnimate(view: View): AnimationBuilder = viewAnimator.addGroup(view)

    fun onStop(listener: () -> Unit): AnimationBuilder = apply { viewAnimator.setOnStop(listener) }

    fun start(): ViewAnimator = viewAnimator.start()

    private fun property(property: android.util.Property<View, Float>, values: FloatArray): AnimationBuilder = apply {
        factories += { ObjectAnimator.ofFloat(view, property, *values) }
    }

    internal fun createAnimators(fallbackDuration: Long): List<Animator> = factories.map { create ->
        create().also { animator ->
            animator.duration = duration ?: fallbackDuration
            interpolator?.let { animator.interpolator = it }
            if (animator is ValueAnimator) animator.repeatCount = repeatCount
        }
    }
}
