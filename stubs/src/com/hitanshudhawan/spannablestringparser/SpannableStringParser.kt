// Stand-in for SpannableStringParser (com.hitanshudhawan.spannablestringparser, not served here):
// turns {`text` <text-size:13dp; text-color:#fff; text-style:bold/>} markup into styled spans.
package com.hitanshudhawan.spannablestringparser

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

private val MARKUP = Regex("""\{\s*`([^`]*)`\s*<([^>]*?)/?>\s*}""")
private val SIZE = Regex("""(\d+(?:\.\d+)?)\s*(dp|dip|sp|px)?""")

fun String.spannify(): Spanned {
    val builder = SpannableStringBuilder()
    var last = 0
    for (match in MARKUP.findAll(this)) {
        builder.append(this, last, match.range.first)
        val start = builder.length
        builder.append(match.groupValues[1])
        for (span in spansFor(match.groupValues[2])) {
            builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        last = match.range.last + 1
    }
    builder.append(this, last, length)
    return builder
}

@JvmName("spannifyText")
fun spannify(text: String): Spanned = text.spannify()

/**
 * Only text-size, text-color and text-style produce spans here. Any other property in the markup,
 * such as background-color, which the library supports, is ignored, and its text is shown
 * unstyled.
 */
private fun spansFor(properties: String): List<Any> {
    val spans = mutableListOf<Any>()
    for (property in properties.split(';')) {
        val name = property.substringBefore(':', "").trim().lowercase()
        val value = property.substringAfter(':', "").trim().lowercase()
        when (name) {
            "text-size" -> SIZE.matchEntire(value)?.let {
                val size = it.groupValues[1].toFloat().toInt()
                spans += if (it.groupValues[2] == "px") AbsoluteSizeSpan(size) else AbsoluteSizeSpan(size, true)
            }
            "text-color" -> parseColor(value)?.let { spans += ForegroundColorSpan(it) }
            "text-style" -> parseStyle(value)?.let { spans += StyleSpan(it) }
        }
    }
    return spans
}

private fun parseColor(value: String): Int? {
    val color = if (value.matches(Regex("#[0-9a-f]{3}"))) {
        "#" + value.drop(1).map { "$it$it" }.joinToString("")
    } else value
    return try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }
}

private fun parseStyle(value: String): Int? {
    val styles = value.split('|', ' ', ',').map { it.trim() }.filter { it.isNotEmpty() }
    val bold = "bold" in styles
    val italic = "italic" in styles
    return when {
        bold && italic -> Typeface.BOLD_ITALIC
        bold -> Typeface.BOLD
        italic -> Typeface.ITALIC
        "normal" in styles -> Typeface.NORMAL
        else -> null
    }
}
