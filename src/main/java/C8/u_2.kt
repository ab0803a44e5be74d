package C8

/** The ticket's info dialog (its QR code and animation), bound to one validated ticket. */
typealias u_2 = app.dialog.InfoDialog
