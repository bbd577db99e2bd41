/*
 * Groupie row showing a token name from the token_item layout; tapping the name calls the listener
 * with the row's position.
 */
package br.com.dortetia.gltokens.models

import android.widget.TextView
import br.com.dortetia.gltokens.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class TokenItem(
        val name: String = "",
        val listener: (Int) -> Unit = { })
    : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.containerView?.findViewById(R.id.tokenitem_name) as TextView).text = name
        (viewHolder.containerView?.findViewById(R.id.tokenitem_name) as TextView).setOnClickListener {
            // Passes the position captured when this row was bound.
            listener(position)
        }
    }

    override fun getLayout() = R.layout.token_item
}
