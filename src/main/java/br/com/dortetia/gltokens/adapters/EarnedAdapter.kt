/*
 * Shows a list of Earned entries in a RecyclerView, one earned_row per entry. The adapter inflates
 * a single holder type, and bind copies the entry's strings into the row, then either sets or
 * restores the icon and the coin text color. Holders are recycled, so bind resets the title's help
 * drawable and click listener before it may add them back. This way a row never keeps another
 * entry's state.
 */
package br.com.dortetia.gltokens.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.inflate
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.extensions.tlc
import br.com.dortetia.gltokens.models.Earned
import com.tapadoo.alerter.Alerter

/**
 * activity hosts the Alerter banner shown when a "negative" title is tapped. list supplies one row
 * per element and is read by position on each bind.
 */
class EarnedAdapter(
    var activity: Activity,
    var list: List<Earned>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.earned_row, false)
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
        /**
         * Read once, when the holder is created and before any bind has called setTextColor, so it
         * keeps the layout's own color list. Reading it inside bind would pick up a color left
         * over from the previous entry.
         */
        private val coinColors = view.findViewById<TextView>(R.id.earnedrow_coin).textColors

        fun bind(item: Earned, position: Int) {
            itemView.findViewById<TextView>(R.id.earnedrow_coin).text = item.value
            itemView.findViewById<TextView>(R.id.earnedrow_brl).text = item.brl
            itemView.findViewById<TextView>(R.id.earnedrow_usd).text = item.usd
            itemView.findViewById<TextView>(R.id.earnedrow_bnb).text = item.bnb
            itemView.findViewById<TextView>(R.id.earnedrow_title).text = item.title
            // Drop any help icon and tap left by a previous "negative" row before deciding whether
            // this row needs them.
            itemView.findViewById<TextView>(R.id.earnedrow_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            itemView.findViewById<TextView>(R.id.earnedrow_title).setOnClickListener(null)

            // -1 means "no icon"; the image view is then emptied.
            if (item.icon != -1) {
                val icon: ImageView = itemView.findViewById(R.id.earnedrow_icon)
                icon.setImageResource(item.icon)
            } else itemView.findViewById<ImageView>(R.id.earnedrow_icon).setImageDrawable(null)

            // -1 is the "no color" value. As an ARGB int it equals 0xFFFFFFFF, opaque white, so
            // white cannot be requested through this field. The layout's color is used then.
            if (item.color != -1) {
                itemView.findViewById<TextView>(R.id.earnedrow_coin).setTextColor(item.color)
            } else itemView.findViewById<TextView>(R.id.earnedrow_coin).setTextColor(coinColors)

            // Only titles whose tlc() form contains "negative" get the help icon on the right and
            // a tap listener. All other titles stay as they were reset above.
            if (item.title.tlc().contains("negative")) {
                itemView.findViewById<TextView>(R.id.earnedrow_title).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_help_14dp, 0
                )

                itemView.findViewById<TextView>(R.id.earnedrow_title).setOnClickListener {
                    // The banner is attached to the adapter's activity and shows the
                    // earned_formula_error_message string, with a pulsing help icon and
                    // swipe-to-dismiss.
                    Alerter.create(activity)
                        .setTitle(R.string.app_name)
                        .setText(R.string.earned_formula_error_message.str())
                        .setDuration(10000)
                        .enableIconPulse(true)
                        .enableSwipeToDismiss()
                        .setIcon(R.drawable.ic_help)
                        .show()
                }
            }
        }

    }
}
