package no.calvadex.mobile.reise.travel.stages

import androidx.recyclerview.widget.RecyclerView

/** The stages screen's name for [RecyclerView.addItemDecoration]. */
internal fun RecyclerView.i(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)
