package ui.divider

/** A row
 * Marker for the rows of the delegating list adapters; the adapters and their diff callback compare rows by equality. app's delegate-driven lists; row kinds are told apart by type and
 * compared with equals, so it declares no members.
 */
interface ListItem
