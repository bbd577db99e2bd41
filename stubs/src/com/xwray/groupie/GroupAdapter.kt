// Stand-in for Groupie (com.xwray.groupie, not served here): a RecyclerView adapter over a flat
// list of Items. Each item's getLayout() is inflated and bound with bind(holder, position).
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

// VH is kept only so callers can write GroupAdapter<GroupieViewHolder>(); holders are always
// plain GroupieViewHolders.
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<GroupieViewHolder>() {
    private val items = ArrayList<Item>()

    fun addAll(newItems: Collection<Item>) {
        if (newItems.isEmpty()) return
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder =
            GroupieViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        items[position].bind(holder, position)
    }
}
