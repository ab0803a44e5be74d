package app.saved

import ui.divider.ListItem

/** A row of the saved-places list: a saved place, a section heading or an action row. */
interface SavedItem : ListItem
