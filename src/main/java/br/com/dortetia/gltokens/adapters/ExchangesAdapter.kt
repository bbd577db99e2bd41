/*
 * Lists ExchangeInfo rows, each with BRL and USD prices followed by their profit text, plus the
 * exchange icon and name. Tapping the name hands the row's ExchangeData to the listener the caller
 * supplied, which by default does nothing.
 */
package br.com.dortetia.gltokens.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.group
import br.com.dortetia.gltokens.extensions.inflate
import br.com.dortetia.gltokens.models.ExchangeData
import br.com.dortetia.gltokens.models.ExchangeInfo
import com.hitanshudhawan.spannablestringparser.spannify

class ExchangesAdapter(
    var list: List<ExchangeInfo>,
    var listener: (ExchangeData) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.exchange_row, false)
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
        fun bind(item: ExchangeInfo, position: Int) {
            // Prices pass through group() and then spannify, so the TextView receives spanned
            // text. The profit strings are set as they are.
            itemView.findViewById<TextView>(R.id.exchangerow_brl).text = spannify(item.priceBRL.group())
            itemView.findViewById<TextView>(R.id.exchangerow_brl_value).text = item.priceBRLProfit
            itemView.findViewById<TextView>(R.id.exchangerow_usd).text = spannify(item.priceUSD.group())
            itemView.findViewById<TextView>(R.id.exchangerow_usd_value).text = item.priceUSDProfit
            itemView.findViewById<ImageView>(R.id.exchangerow_icon).setImageResource(item.data.icon)
            itemView.findViewById<TextView>(R.id.exchangerow_exchange).text = item.data.name

            // Only the first row's name has its compound drawables removed. Rows at other
            // positions keep whatever drawables the layout defines.
            if(position==0) {
                itemView.findViewById<TextView>(R.id.exchangerow_exchange).setCompoundDrawablesWithIntrinsicBounds(
                    0,0,0,0)
            }

            // The listener is set on every bind, so a recycled row replaces the previous entry's
            // listener. It passes item.data, not the whole ExchangeInfo.
            itemView.findViewById<TextView>(R.id.exchangerow_exchange).setOnClickListener {
                listener(item.data)
            }
        }
    }
}
