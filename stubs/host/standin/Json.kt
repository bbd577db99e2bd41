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

internal class Reply(val status: Int, val body: String, val type: String = "text/plain; charset=utf-8") {
    companion object {
        fun json(body: JsonElement, status: Int = 200) = Reply(status, body.toString(), "application/json; charset=utf-8")
        fun html(body: String, status: Int = 200) = Reply(status, body, "text/html; charset=utf-8")
        fun notFound() = Reply(404, "Not Found")
        fun off() = Reply(500, "")
    }
}

internal fun JsonElement?.obj(): JsonObject? = this as? JsonObject

internal fun JsonElement?.arr(): JsonArray? = this as? JsonArray

internal fun JsonElement?.text(): String? = if (this is JsonPrimitive && this !is JsonNull) content else null

internal fun JsonObject.str(key: String): String? = this[key].text()

internal fun JsonObject.dbl(key: String): Double? = str(key)?.toDoubleOrNull()

internal fun JsonObject.lng(key: String): Long? = str(key)?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }

internal fun JsonObject.big(key: String): BigInteger? = str(key)?.trim()?.let {
    if (it.startsWith("0x")) it.drop(2).toBigIntegerOrNull(16) else it.toBigIntegerOrNull()
}

// A value under an address key, whatever the case of either.
internal fun JsonObject?.byAddress(address: String): JsonElement? =
    this?.entries?.firstOrNull { it.key.equals(address.trim(), ignoreCase = true) }?.value

internal fun hex64(value: BigInteger) = value.toString(16).padStart(64, '0')

internal fun grouped(value: BigDecimal, maxFraction: Int): String =
    DecimalFormat("#,##0", DecimalFormatSymbols(Locale.US)).apply {
        maximumFractionDigits = maxFraction
    }.format(value)

internal fun grouped(value: Double, maxFraction: Int): String = grouped(BigDecimal.valueOf(value), maxFraction)

internal fun cents(value: Double) = String.format(Locale.US, "%,.2f", value)

internal fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
