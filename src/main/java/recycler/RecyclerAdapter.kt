package recycler

/** A recycler view's adapter of any view-holder type. */
typealias RecyclerAdapter = androidx.recyclerview.widget.RecyclerView.Adapter<*>
