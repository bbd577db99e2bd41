/*
 * Shows a list of WalletInfo entries as RecyclerView rows, each with a shortened address, an icon
 * chosen by the item's app string and a marker shown only for the default wallet. onBindViewHolder
 * passes the item at each position to ItemViewHolder.bind, which fills the row and routes its
 * clicks to the four callback properties, all of which default to doing nothing.
 */
package br.com.dortetia.gltokens.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.hideIf
import br.com.dortetia.gltokens.extensions.inflate
import br.com.dortetia.gltokens.models.WalletInfo

class WalletsAdapter(
    var list: List<WalletInfo>,
    var onItemClickListener: (WalletInfo) -> Unit = {},
    var onItemLongClickListener: (WalletInfo) -> Unit = {},
    var onCopyClickListener: (WalletInfo) -> Unit = {},
    var onDeleteClickListener: (WalletInfo) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = parent.inflate(R.layout.wallet_row)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemViewHolder)?.bind(list[position], position)
    }

    override fun getItemCount(): Int = list.size

    // Shortens the address to its first six and last four characters.
    private fun formatWallet(address: String): String {
        // An empty address gives empty text; otherwise, for example, "0x1234567890abcd" becomes
        // "0x1234...abcd".
        return if (address == "")
            ""
        else
            "${address.slice(0..5)}...${address.slice(address.length - 4 until address.length)}"
    }

    inner class ItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(item: WalletInfo, position: Int) {
            // Listeners are set again on every bind, so a recycled row always reports the item it
            // currently shows.
            with(itemView) {
                findViewById<TextView>(R.id.walletrow_address).text = formatWallet(item.address)
                // Any app value other than the two listed falls back to the generic wallet icon.
                findViewById<ImageView>(R.id.walletrow_icon).setImageResource(
                    when(item.app) {
                        "metamask" -> R.drawable.ic_metamask_a
                        "trustwallet" -> R.drawable.ic_trustwallet_a
                        else -> R.drawable.ic_wallet_a
                    }
                )
                // Passes default == 0 to hideIf, so only rows whose wallet is not the default hide
                // the marker.
                findViewById<ImageView>(R.id.walletrow_default).hideIf(item.default == 0)

                findViewById<ImageView>(R.id.walletrow_copy).setOnClickListener {
                    onCopyClickListener.invoke(item)
                }
                findViewById<ImageView>(R.id.walletrow_delete).setOnClickListener {
                    onDeleteClickListener.invoke(item)
                }
                findViewById<ConstraintLayout>(R.id.walletrow_container).setOnClickListener {
                    // Selecting the wallet that is already the default does nothing.
                    if (item.default == 1) return@setOnClickListener

                    // The flag is set on the item before the callback runs, so the callback
                    // receives it already marked default; no other item's flag is cleared here.
                    item.default = 1
                    onItemClickListener.invoke(item)
                }
            }
        }
    }
}
