package app.adapter

import androidx.recyclerview.widget.RecyclerView

/** The view holder the list rows build on: RecyclerView's own, under the name the rows use. */
typealias BaseViewHolder = RecyclerView.ViewHolder
