package selection

/** A list row whose long press starts the selection of the list's items (see interaction.startActionMode). */
interface ItemSelectionListener
