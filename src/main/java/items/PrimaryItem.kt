package items

/** A first-level entry's row of a two-level list: the view its taps come from. */
typealias PrimaryItem = android.view.View
