// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served here): shape drawn around
// the focused view.
package me.toptas.fancyshowcase

enum class FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
