// Stand-in servers: JSON and number helpers shared by every stand-in reply (state file reading,
// replies, figures).
package standin

import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class Reply(val status: Int, val body: String, val type: String = "text/plain; charset=utf-8") {
    companion object {
        fun json(body: JsonElement, status: Int = 200) = Reply(status, body.toString(), "application/json; charset=utf-8")
        fun html(body: String, status: Int = 200) = Reply(status, body, "text/html; charset=utf-8")
        fun notFound() = Reply(404, "Not Found")
        fun off() = Reply(500, "")
    }
}

fun JsonElement?.obj(): JsonObject? = this as? JsonObject

fun JsonElement?.arr(): JsonArray? = this as? JsonArray

fun JsonElement?.text(): String? = if (this is JsonPrimitive && this !is JsonNull) content else null

fun JsonObject.str(key: String): String? = this[key].text()

fun JsonObject.dbl(key: String): Double? = str(key)?.toDoubleOrNull()

fun JsonObject.lng(key: String): Long? = str(key)?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }

fun JsonObject.big(key: String): BigInteger? = str(key)?.trim()?.let {
    if (it.startsWith("0x")) it.drop(2).toBigIntegerOrNull(16) else it.toBigIntegerOrNull()
}

// A value under an address key, whatever the case of either.
fun JsonObject?.byAddress(address: String): JsonElement? =
    this?.entries?.firstOrNull { it.key.equals(address.trim(), ignoreCase = true) }?.value

fun hex64(value: BigInteger) = value.toString(16).padStart(64, '0')

fun grouped(value: BigDecimal, maxFraction: Int): String =
    DecimalFormat("#,##0", DecimalFormatSymbols(Locale.US)).apply {
        maximumFractionDigits = maxFraction
    }.format(value)

fun grouped(value: Double, maxFraction: Int): String = grouped(BigDecimal.valueOf(value), maxFraction)

fun cents(value: Double) = String.format(Locale.US, "%,.2f", value)

fun plain(value: Double): String = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
