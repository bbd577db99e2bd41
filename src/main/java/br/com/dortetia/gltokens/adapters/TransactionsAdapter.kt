/*
 * Lists Transaction rows. Each entry's coin, BRL, USD and BNB values, title and icon are copied
 * into a transaction_row layout, and the coin text takes the entry's color.
 */
package br.com.dortetia.gltokens.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.inflate
import br.com.dortetia.gltokens.models.Transaction

class TransactionsAdapter(
    var list: List<Transaction>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.transaction_row, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) holder.bind(
            list[position],
            position
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Transaction, position: Int) {
            // Every view is overwritten on each bind, so recycled rows keep nothing from earlier
            // entries and no reset step is needed.
            itemView.findViewById<TextView>(R.id.transactionrow_coin).text = item.coin
            itemView.findViewById<TextView>(R.id.transactionrow_brl).text = item.brl
            itemView.findViewById<TextView>(R.id.transactionrow_usd).text = item.usd
            itemView.findViewById<TextView>(R.id.transactionrow_bnb).text = item.bnb
            itemView.findViewById<TextView>(R.id.transactionrow_title).text = item.title

            val icon: ImageView = itemView.findViewById(R.id.transactionrow_icon)
            icon.setImageResource(item.icon)

            // The color is applied as given. Unlike EarnedAdapter there is no -1 fallback, so a -1
            // here renders as opaque white.
            itemView.findViewById<TextView>(R.id.transactionrow_coin).setTextColor(item.color)
        }
    }
}
