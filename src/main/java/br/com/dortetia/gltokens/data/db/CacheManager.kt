/*
 * Singleton cache over a private SharedPreferences file, storing each value as a JSON-encoded
 * CacheBase paired with an expiry time in milliseconds. init must run before any other call,
 * because prefs and editor are lateinit and throw until they are set. get compares the stored
 * expiry with a time the caller supplies and hides stale entries, while has only checks whether
 * the key exists, so it also reports expired entries.
 */
package br.com.dortetia.gltokens.data.db

import android.content.Context
import android.content.SharedPreferences
import br.com.dortetia.gltokens.extensions.json
import br.com.dortetia.gltokens.models.CacheBase
import br.com.dortetia.gltokens.util.Consts
import khronos.Dates
import khronos.with
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object CacheManager {
    private lateinit var prefs: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    operator fun invoke(): CacheManager = this

    fun init(context: Context) {
        prefs = context.getSharedPreferences(Consts.PREFS_CACHE, Context.MODE_PRIVATE)
        editor = prefs.edit()
    }

    /**
     * By default the expiry is today at 23:59:59, so an entry added without one lapses at the end
     * of the day.
     */
    fun add(key: String, value: String, expiresAt: Long = Dates.today.with(hour = 23, minute = 59, second = 59).time) {
        var vl = ""
        // Empty strings and empty JSON arrays are skipped, leaving any existing entry under the
        // key unchanged.
        if (value != "" && value != "[]") {
            val valor = CacheBase(expiresAt, value)
            vl = try {
                json.encodeToString(valor)
            } catch (e: Exception) {
                ""
            }

            // If encoding fails, an empty string is stored, and get reports that entry as absent.
            editor.putString(key, vl).commit()
        }
    }

    fun get(key: String, expiresDate: Long = System.currentTimeMillis()): CacheBase? {
        val cached: String = prefs.getString(key, "")!!
        if (cached == "") return null
        val vl: CacheBase? = if (cached != "") {
            try {
                json.decodeFromString<CacheBase?>(cached)
            } catch (e: Exception) {
                null
            }
        } else null
        // Entries that fail to decode, or whose expiresAt precedes expiresDate, are reported as absent.
        return if (vl == null || vl.expiresAt < expiresDate) null else vl
    }

    fun has(key: String): Boolean = prefs.contains(key)

    fun del(key: String) {
        editor.remove(key).commit();
    }

    fun delStartsWith(start: String) {
        // An empty prefix would match every key, so it returns early instead of deleting
        // everything.
        if (start.isEmpty()) return
        prefs.all.keys.forEach {
            if (it.startsWith(start)) {
                del(it)
            }
        }
    }

    fun delAll() {
        // Unlike del, which commits synchronously, this uses apply, which writes to disk in the
        // background.
        editor.clear().apply()
    }
}
