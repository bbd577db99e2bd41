/*
 * Builds a menu from a mixed list in which String elements become divider rows and every other
 * element is bound as a MenuBase item. getItemViewType picks the type for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element to that
 * holder's type. Tapping an item's container passes its MenuBase to the listener.
 */
package br.com.dortetia.gltokens.adapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.hide
import br.com.dortetia.gltokens.extensions.inflate
import br.com.dortetia.gltokens.extensions.show
import br.com.dortetia.gltokens.models.MenuBase

class MenusAdapter(
    private var list: List<Any>,
    val listener: (MenuBase) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // These view type codes are shared by getItemViewType and onCreateViewHolder, so they must
    // stay distinct.
    val TYPE_ITEM = 0
    val TYPE_DIVIDER = 1

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            TYPE_ITEM -> {
                val view = parent.inflate(R.layout.menu_item, false)
                holder =
                    ItemViewHolder(view)
            }
            TYPE_DIVIDER -> {
                val view = parent.inflate(R.layout.menu_divider, false)
                holder =
                    DividerViewHolder(view)
            }
            else -> throw RuntimeException(
                "There is no type that matches the type " + viewType + " make sure your using types correctly"
            )
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An element that is neither a String nor a MenuBase gets TYPE_ITEM and then fails the
        // MenuBase cast with a ClassCastException.
        when (holder) {
            is DividerViewHolder -> holder.bind(list[position] as String, position)
            is ItemViewHolder -> holder.bind(
                list[position] as MenuBase,
                position
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Any String becomes a divider whatever its text. For example, ["Account", menuItem]
            // yields a divider and then an item.
            list[position] is String -> TYPE_DIVIDER
            else -> TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: String, position: Int) {

        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: MenuBase, position: Int) {
            // -1 means no icon. The else branch calls show() first, because a recycled holder may
            // still be hidden from an earlier entry. It then tints the drawable with SRC_IN, so
            // only its shape is kept, drawn in the fixed color.
            if (item.icon == -1) {
                itemView.findViewById<ImageView>(R.id.menuitem_icon).hide(true)
            } else {
                itemView.findViewById<ImageView>(R.id.menuitem_icon).show()
                itemView.findViewById<ImageView>(R.id.menuitem_icon).setImageResource(item.icon)
                itemView.findViewById<ImageView>(R.id.menuitem_icon).setColorFilter(
                    Color.parseColor("#dce2d7"), PorterDuff.Mode.SRC_IN
                )
            }

            itemView.findViewById<TextView>(R.id.menuitem_title).text = item.title

            itemView.findViewById<ConstraintLayout>(R.id.menuitem_container).setOnClickListener {
                listener(item)
            }
        }
    }
}
