/*
 * Drives the wallet sheet, the QR scan path and the token picker on the main screen against the
 * sample server. It checks both the screen and the saved forms of the settings. row waits for a
 * RecyclerView row to be bound before returning it. waitForData waits for the main progress view
 * to hide after a choice starts a reload.
 */
package br.com.dortetia.gltokens

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.models.Contracts
import br.com.dortetia.gltokens.ui.Main2Activity
import br.com.dortetia.gltokens.ui.ScannerActivity
import br.com.dortetia.gltokens.views.ProgressView
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Host

@RunWith(RobolectricTestRunner::class)
class WalletsTest {

    /**
     * A second address; the sample gives it no balance, as asserted below.
     */
    private val other = "0x2222222222222222222222222222222222222222"

    /**
     * Fails if the row never binds within runUntil's limit.
     */
    private fun Main2Activity.row(list: Int, position: Int): View {
        val rows = findViewById<RecyclerView>(list)
        assertTrue(Host.runUntil { rows.findViewHolderForAdapterPosition(position) != null })
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Main2Activity.waitForData() =
        assertTrue(Host.runUntil { !findViewById<ProgressView>(R.id.main_progress).isShown })

    @Test
    fun walletsAreAddedChosenCopiedAndDeletedAndSavedInOrder() {
        serve()
        val activity = mainScreen()
        activity.findViewById<View>(R.id.main_wallets).performClick()
        assertTrue(activity.findViewById<View>(R.id.main_sheet_wallet).isShown)
        val field = activity.findViewById<EditText>(R.id.main_wallet_address)
        activity.findViewById<View>(R.id.main_wallet_add).performClick()
        // With the field empty, add leaves the list at the one wallet from mainScreen().
        assertEquals(1, App().settings.walletList.size)
        field.setText(other)
        activity.findViewById<View>(R.id.main_wallet_add).performClick()
        // Saved as "address|name|flag" entries joined by ";"; the new wallet is appended with flag
        // 0.
        assertEquals("$WALLET|none|1;$other|none|0", App().settings.wallets)

        // Choosing a row makes it the default one and runs the chain again for it
        activity.row(R.id.main_wallet_list, 1).findViewById<View>(R.id.walletrow_container).performClick()
        assertEquals(other, App().settings.currentWallet.address)
        assertEquals("$other|none|1;$WALLET|none|0", App().settings.wallets)
        activity.waitForData()
        assertEquals(0.0, App().wallet.amountCOIN, 0.0)

        // After the reorder, row 1 holds the original wallet, so its address is copied.
        activity.row(R.id.main_wallet_list, 1).findViewById<View>(R.id.walletrow_copy).performClick()
        val clipboard = App().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(WALLET, clipboard.primaryClip!!.getItemAt(0).text)

        // Settings.load reads the saved list back in the same order
        activity.row(R.id.main_wallet_list, 0).findViewById<View>(R.id.walletrow_delete).performClick()
        field.setText("0x0000000000000000000000000000000000000abc")
        activity.findViewById<View>(R.id.main_wallet_add).performClick()
        // A second Settings instance loaded from preferences, compared with the one in memory.
        val loaded = App().Settings().apply { load() }
        assertEquals(App().settings.walletList.map { it.toString() }, loaded.walletList.map { it.toString() })
        assertEquals(listOf("0x0000000000000000000000000000000000000abc|none|1", "$WALLET|none|0"), loaded.walletList.map { it.toString() })
    }

    @Test
    fun aScannedAddressIsAddedAsAWallet() {
        serve()
        val activity = mainScreen()
        // The permission is granted up front so Dexter reports it as granted.
        shadowOf(App()).grantPermissions(android.Manifest.permission.CAMERA)
        activity.findViewById<View>(R.id.main_wallet_scan).performClick()
        // Dexter asks through its own screen, which calls back once it is up
        var dexter: Activity? = null
        // Keeps the first screen Dexter opens and waits until the scanner is requested for a
        // result.
        assertTrue(Host.runUntil { dexter = dexter ?: Host.follow(activity); shadowOf(activity).peekNextStartedActivityForResult() != null })
        val request = shadowOf(activity).nextStartedActivityForResult
        // The scanner request uses code 1000, and the scanned text comes back in the zxing result
        // extra.
        assertEquals(1000, request.requestCode)
        assertEquals(ScannerActivity::class.java.name, request.intent.component!!.className)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, other))
        // The scanned address is appended after the existing wallet.
        assertEquals(listOf(WALLET, other), App().settings.walletList.map { it.address })
    }

    @Test
    fun pickingAContractMakesItCurrentAndRefreshes() {
        serve()
        // Added before the screen opens so the picker shows it as row 1.
        App().settings.contractList.add(Contracts.Item(true, "0x4c0F8a7D2e5B9c31A6d7E8f90a1b2C3d4E5f6A71", "0x000000000000000000000000000000000000dEaD", "0x7e1d3c5b9a2f4e6d8c0b1a3f5e7d9c2b4a6f8e01", "Grupo Light Token", "GLIGHT"))
        val activity = mainScreen()
        activity.findViewById<View>(R.id.main_contract).performClick()
        activity.row(R.id.main_tokens, 1).findViewById<TextView>(R.id.tokenitem_name).performClick()
        assertEquals("GLIGHT", App().settings.currentContract.symbol)
        activity.waitForData()
        // 1287 holders is the sample's figure for the added contract, so the data was reloaded for
        // it.
        assertEquals(1287, App().token.holders)
        assertTrue(activity.findViewById<View>(R.id.main_aux).isShown)
        assertEquals("Grupo Light Token", activity.findViewById<TextView>(R.id.main_contract).text.toString())
    }
}
