/*
 * Supplies a fixed result for each route: routes 0 and 1 produce a new FragmentSnackbar on every
 * call, and every other route returns Unit.
 */
package no.calvadex.mobile.activity.fragment

import app.model.parcel.FragmentSnackbar

class ResultSupplier(private val route: Int) : Function0<Any?> {
  override fun invoke(): Any? {
    return when (route) {
      0,
      1 -> FragmentSnackbar()
      2,
      3 -> Unit
      else -> {
        Unit
      }
    }
  }

  companion object {
    val PRODUCT_SUPPLIER: ResultSupplier = ResultSupplier(0)
    val SECOND_PRODUCT_SUPPLIER: ResultSupplier = ResultSupplier(1)
    val UNIT_SUPPLIER: ResultSupplier = ResultSupplier(2)
    val SECOND_UNIT_SUPPLIER: ResultSupplier = ResultSupplier(3)
  }
}
