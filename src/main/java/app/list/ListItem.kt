package app.list

/**
 * An item of a delegate-adapter list; each delegate picks the items of its own kind.
 */
interface ListItem
