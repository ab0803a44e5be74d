/*
 * Fragment base that lazily creates a FragmentSnackbar on first request and reports the current
 * screen with a trace ID on every resume.
 */
package no.calvadex.mobile.activity.fragment

import androidx.fragment.app.Fragment as BaseFragment
import app.model.parcel.FragmentSnackbar
import no.calvadex.mobile.restful.TraceId
import screens.className
import strings.StringBuilders
import app.ui3.BaseActivity
import tracking.traceCurrentScreen

open class TracedFragment : BaseFragment(), FragmentSnackbarProvider {

  private val snackbarLazy = lazy(ResultSupplier.PRODUCT_SUPPLIER)

  override fun getFragmentSnackbar(): FragmentSnackbar {
    return snackbarLazy.value as FragmentSnackbar
  }

  override fun onResume() {
    super.onResume()
    traceCurrentScreen(
      if (this is BaseActivity) traceId else TraceId(StringBuilders.finish(StringBuilder("kkdroid-"))),
      className,
    )
  }
}
