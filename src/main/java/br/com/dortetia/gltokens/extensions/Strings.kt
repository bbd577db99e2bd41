package br.com.dortetia.gltokens.extensions

import android.text.Html
import android.text.Spanned
import br.com.dortetia.gltokens.app.App
import java.security.MessageDigest
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Lenient decoder shared by the app: keys the models don't declare are skipped.
 */
val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

val httpClient = OkHttpClient()

fun str(id: Int, vararg args: Any?): String = App().getString(id, *args)

@JvmName("strOf")
fun Int.str(vararg args: Any?): String = str(this, *args)

fun String.tlc() = lowercase()

fun String?.nullToEmpty() = this ?: ""

fun String.tryDouble() = toDoubleOrNull() ?: 0.0

fun String.md5() = MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

fun String.asHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

@JvmName("asHtmlOf")
fun asHtml(text: String) = text.asHtml()

/**
 * Puts the digits after the decimal separator in a smaller span, e.g. "R$ 1.25" becomes
 * "R$ 1{`.25` <text-size:13dp/>}".
 */
fun String.group(): String {
    val index = lastIndexOf(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator)
    return if (index < 0) this else "${substring(0, index)}{`${substring(index)}` <text-size:13dp/>}"
}

/**
 * GETs this address and returns the body, or "" on any failure or non-2xx reply.
 */
fun String.openUrl(): String = try {
    httpClient.newCall(Request.Builder().url(this).build()).execute().use {
        if (it.isSuccessful) it.body?.string() ?: "" else ""
    }
} catch (e: Exception) {
    ""
}

fun getHours(hours: Int) = hours * 60 * 60 * 1000L

val Int.days get() = this * 24 * 60 * 60 * 1000L
