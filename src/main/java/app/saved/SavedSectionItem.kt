package app.saved

/** The saved-places list's section heading; the list has one, so every heading is the same row. */
object SavedSectionItem : SavedItem
