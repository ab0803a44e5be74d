package myplace.adapter

import androidx.recyclerview.widget.RecyclerView

/** The rows' name for [RecyclerView.addItemDecoration]. */
internal fun RecyclerView.i(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)
