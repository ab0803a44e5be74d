/*
 * Pairs a third-party launcher request with its product filter.
 */
package app.model.parcel

import app.products.ProductFilter

data class ThirdPartyLauncherDetails(val request: ThirdPartyLauncherRequest, val actionsData: ProductFilter)
