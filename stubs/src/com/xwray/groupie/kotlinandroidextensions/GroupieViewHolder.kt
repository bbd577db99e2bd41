// Stand-in for Groupie's kotlin-android-extensions module (com.xwray.groupie, not served here):
// a RecyclerView view holder that exposes its item view as a LayoutContainer.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

open class GroupieViewHolder(override val containerView: View)
    : RecyclerView.ViewHolder(containerView), LayoutContainer
