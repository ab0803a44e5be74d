package rows

/** A row with a check mark (a radio button), as the saved-card list of the pick screen shows them. */
typealias CheckableRow = app.ui5.RadioRow
