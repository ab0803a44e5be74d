package app.ui.list

/**
 * Marker for the rows that list adapters show; row types implement it to be accepted as items.
 */
interface ListItem
