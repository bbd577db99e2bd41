// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served here): callback run after a
// step's custom layout is inflated into the overlay.
package me.toptas.fancyshowcase.listener

import android.view.View

interface OnViewInflateListener {
    fun onViewInflated(view: View)
}
