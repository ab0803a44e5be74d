package B8

/** The base of the purchase bottom sheets (pickup code, item list). */
typealias i_2 = app.purchase.PurchaseBottomSheet
