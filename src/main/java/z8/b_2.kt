package z8

/** The change-ticket sheet (the screen named "change_ticket"), under its compiled name. */
typealias b_2 = app.sheet2.ChangeTicketBottomSheet
