package br.com.dortetia.gltokens.extensions

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.dortetia.gltokens.R

fun ViewGroup.inflate(layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

fun View.hide(gone: Boolean = false) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hideIf(condition: Boolean) = if (condition) hide() else show()

fun View.hideWithAnimation() {
    animate().alpha(0f).setDuration(300).withEndAction {
        hide(true)
        alpha = 1f
    }
}

/**
 * Turns each of texts found in this view's text into a link that runs the span at the same index.
 * Each link gets its own span, so one span can serve links made by several calls.
 */
fun TextView.linkfy(texts: List<String>, spans: List<ClickableSpan>) {
    val spannable = SpannableString(text)
    texts.forEachIndexed { index, part ->
        val start = text.indexOf(part)
        val link = object : ClickableSpan() {
            override fun onClick(widget: View) = spans[index].onClick(widget)
        }
        if (start >= 0) spannable.setSpan(link, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Creates the app's notification channel (its id is the package name) and returns that id.
 */
fun Context.createNotificationChannel(
    channelName: String = getString(R.string.app_name),
    channelDescription: String = "",
    importance: Int = NotificationManager.IMPORTANCE_DEFAULT,
    showBadge: Boolean = false
): String {
    val channel = NotificationChannel(packageName, channelName, importance).apply {
        description = channelDescription
        setShowBadge(showBadge)
    }
    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    return packageName
}
