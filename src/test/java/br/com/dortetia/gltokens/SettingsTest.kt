/*
 * Tests how App's settings are loaded from preferences at startup. restartWith wipes the
 * preferences, writes the given pairs by value type and reruns App().onCreate(). Each assertion
 * therefore sees a fresh load of exactly those values.
 */
package br.com.dortetia.gltokens

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.util.Consts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun restartWith(vararg prefs: Pair<String, Any>) {
        val editor = App().prefs.edit().clear()
        // Values other than Boolean, Int and Float are written as their toString, so a Long would
        // be stored as text.
        prefs.forEach { (key, value) ->
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        // commit writes synchronously, so onCreate reads the new values.
        editor.commit()
        App().onCreate()
    }

    @Test
    fun loadReadsTheWalletListDefaultFirst() {
        restartWith(Consts.PREFS_VERSION to 1203, Consts.PREFS_SETTINGS_WALLETS to "0xB|metamask|0;0xA|none|1;0xC")
        // The input order is B, A, C. The entry flagged 1 (A) moves to the front, the rest keep
        // their order, and C, which has no fields, gets "none" and 0.
        assertEquals(listOf("0xA|none|1", "0xB|metamask|0", "0xC|none|0"), App().settings.walletList.map { it.toString() })
        assertEquals("0xA", App().settings.currentWallet.address)

        // One entry without fields becomes the default wallet
        restartWith(Consts.PREFS_VERSION to 1203, Consts.PREFS_SETTINGS_WALLETS to "0xD")
        // A lone bare address is filled in with "none" and flag 1.
        assertEquals("0xD|none|1", App().settings.currentWallet.toString())
    }

    @Test
    fun prefsOlderThan1203AreClearedKeepingAFewSettings() {
        // No version is written, so this load counts as older than 1203.
        restartWith(Consts.PREFS_SETTINGS_AGREE to true, Consts.PREFS_SETTINGS_DARK_MODE to true, Consts.PREFS_SETTINGS_COIN to 3f, Consts.PREFS_SETTINGS_WALLETS to "0xA|none|1")
        assertEquals(1203, App().prefs.getInt(Consts.PREFS_VERSION, 0))
        assertEquals("0xA|none|1", App().prefs.getString(Consts.PREFS_SETTINGS_WALLETS, ""))
        assertTrue(App().prefs.getBoolean(Consts.PREFS_SETTINGS_AGREE, false))
        assertTrue(App().settings.darkMode)
        // The coin setting is reset to 0, and the current contract falls back to the one with
        // symbol EMP.
        assertEquals(0f, App().prefs.getFloat(Consts.PREFS_SETTINGS_COIN, -1f))
        assertEquals("EMP", App().settings.currentContract.symbol)

        // From 1203 on, everything is kept
        restartWith(Consts.PREFS_VERSION to 1203, Consts.PREFS_SETTINGS_COIN to 3f)
        // With version 1203 present, the coin value 3 survives the load.
        assertEquals(3f, App().settings.coin)
    }
}
