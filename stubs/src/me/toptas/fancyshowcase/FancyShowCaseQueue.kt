// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served here): shows queued
// FancyShowCaseViews one after another; dismissing one shows the next.
package me.toptas.fancyshowcase

class FancyShowCaseQueue {
    private val pending = ArrayDeque<FancyShowCaseView>()

    /** The step currently on screen, or null before show() and after the queue ends. */
    var current: FancyShowCaseView? = null
        private set

    fun add(view: FancyShowCaseView): FancyShowCaseQueue {
        pending.addLast(view)
        return this
    }

    fun show() {
        if (current != null) return
        showNext()
    }

    private fun showNext() {
        val next = pending.removeFirstOrNull()
        current = next
        if (next == null) return
        next.dismissListener = {
            if (current === next) showNext()
        }
        next.show()
    }

    fun cancel(hideCurrent: Boolean) {
        pending.clear()
        val shown = current
        current = null
        if (hideCurrent && shown != null) {
            shown.dismissListener = null
            shown.removeFromParent()
        }
    }
}
