package app.views

import app.ui5.PurchaseDetailsVisibility

/**
 * The purchase details' visibility step, as the details toggle runs it once the details'
 * container is laid out: kind 0 shows the details, any other kind hides them.
 */
typealias DetailsLayoutTask = PurchaseDetailsVisibility
