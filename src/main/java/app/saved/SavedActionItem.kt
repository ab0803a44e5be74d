package app.saved

/** The saved-places list's action row (add a place); every such row is the same row. */
object SavedActionItem : SavedItem
