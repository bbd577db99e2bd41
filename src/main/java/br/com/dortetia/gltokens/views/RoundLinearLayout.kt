/*
 * Gives a LinearLayout a rounded, shadowed background drawn by ViewUtils from styled attributes,
 * each read as a resource id with a fallback default.
 */
package br.com.dortetia.gltokens.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.util.ViewUtils

class RoundLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout)

        // attribute indices within R.styleable.RoundLinearLayout
        val colorRes = array.getResourceId(0, R.color.white)
        val radiusRes = array.getResourceId(3, R.dimen.radius_corner)
        val shadowColor = array.getResourceId(4, R.color.black)
        val shadowElevation = array.getResourceId(1, R.dimen.elevation)
        val shadowAlpha = array.getResourceId(2, 80)

        array.recycle()

        // Set once at construction from the values read above, passed in the order color, shadow
        // color, radius, elevation and alpha.
        background = ViewUtils.generateBackgroundWithShadow(this, colorRes, shadowColor, radiusRes, shadowElevation, shadowAlpha)
    }
}
