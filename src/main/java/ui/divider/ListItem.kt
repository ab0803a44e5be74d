package ui.divider

/**
 * Marker for the rows of the app's delegate-driven lists; row kinds are told apart by type and
 * compared with equals, so it declares no members.
 */
interface ListItem
