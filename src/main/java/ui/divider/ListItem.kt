package ui.divider

/** A row of the delegating list adapters; the adapters and their diff callback compare rows by equality. */
interface ListItem
