package B8

/** The ticket purchase sheet (the screen named "buy_ticket"), under its compiled name. */
typealias p_2 = app.purchase.PurchaseBottomSheet
