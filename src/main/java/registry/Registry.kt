package registry

import ui.divider.ListItem

/**
 * A list row with no content of its own; the adapters find such rows by their type alone.
 */
interface Registry : ListItem
