package app.observers

/** The holder of one page of a fragment pager: a frame the page's fragment is placed in. */
typealias PageViewHolder = androidx.viewpager2.adapter.FragmentViewHolder
