/*
 * Lists Unity entries, each row showing a title, an icon, and BRL, USD and BNB values.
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
import br.com.dortetia.gltokens.models.Unity
import com.hitanshudhawan.spannablestringparser.spannify

class UnityAdapter(
    var list: List<Unity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.unity_row, false)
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
        fun bind(item: Unity, position: Int) {
            itemView.findViewById<TextView>(R.id.unityrow_title).text = item.title
            // Each currency value passes through group() and then spannify, so the row shows
            // spanned text. The title is set as plain text.
            itemView.findViewById<TextView>(R.id.unityrow_brl).text = spannify(item.brl.group())
            itemView.findViewById<TextView>(R.id.unityrow_usd).text = spannify(item.usd.group())
            itemView.findViewById<TextView>(R.id.unityrow_bnb).text = spannify(item.bnb.group())

            val icon: ImageView = itemView.findViewById(R.id.unityrow_icon)
            // All five views are overwritten on each bind, so a recycled row carries nothing over.
            // icon goes straight to setImageResource, with no -1 check like the one in
            // EarnedAdapter.
            icon.setImageResource(item.icon)
        }
    }
}
