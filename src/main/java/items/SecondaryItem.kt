package items

/** A second-level entry's row of a two-level list: the view its taps come from. */
typealias SecondaryItem = android.view.View
