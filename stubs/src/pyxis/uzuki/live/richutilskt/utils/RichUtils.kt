// Stand-in for RichUtilsKt (pyxis.uzuki.live.richutilskt, not served here): reading a JSON string
// with a default, and formatting epoch milliseconds as a date string.
package pyxis.uzuki.live.richutilskt.utils

import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RichUtils {
    @JvmStatic
    fun getJSONString(json: JSONObject, key: String, default: String): String =
        if (json.has(key) && !json.isNull(key)) json.optString(key, default) else default

    @JvmStatic
    fun asDateString(millis: Long, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(Date(millis))
}

fun Long.asDateString(format: String): String = RichUtils.asDateString(this, format)
