// Stand-in for Groupie's kotlin-android-extensions module (com.xwray.groupie, not served here):
// one row of a GroupAdapter, with its layout and how to bind it.
package com.xwray.groupie.kotlinandroidextensions

abstract class Item {
    abstract fun bind(viewHolder: GroupieViewHolder, position: Int)

    abstract fun getLayout(): Int
}
