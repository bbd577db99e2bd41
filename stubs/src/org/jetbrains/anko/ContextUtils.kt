// Stand-in for Anko's context helpers (org.jetbrains.anko, not served here): system services
// and toasts.
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

val Context.clipboardManager: ClipboardManager
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

fun Context.toast(text: CharSequence): Toast = Toast.makeText(this, text, Toast.LENGTH_SHORT).apply { show() }

fun Context.longToast(text: CharSequence): Toast = Toast.makeText(this, text, Toast.LENGTH_LONG).apply { show() }
