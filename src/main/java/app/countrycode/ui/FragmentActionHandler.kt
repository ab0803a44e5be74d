/*
 * An API callback whose onData acts differently per index, with each index tied to one fragment
 * type. Index 0 runs FragmentStateChecker.check on a PickPhoneCountryCodeFragment, and index 1
 * asks a ListPurchasesFragment for a list update. Any other index shows a lookup result on a
 * PickLocationFragment's not-found view.
 */
package app.countrycode.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import network.request.ApiCallback
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.payment.ClickDispatcher
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.PickLocationFragment
import no.calvadex.mobile.activity.fragment.UpdateListRequest
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment
import no.calvadex.mobile.view.ClearableEditText
import no.calvadex.mobile.view.LocationNotFoundView
import no.calvadex.mobile.view.module.ClickableRow
import app.context.FragmentStateChecker

/**
 * context, bodyFrame and errorController are forced non-null with !!, so passing null for any of
 * them throws NullPointerException when the handler is built.
 */
public class FragmentActionHandler(
    context: Context?,
    @JvmField public val controller: FragmentControllerBase,
    bodyFrame: PasswordErrorController?,
    errorController: OfflineSnackbarController?,
    @JvmField public val index: Int
) : ApiCallback(context!!, controller, bodyFrame!!, errorController!!) {

    // The index selects which fragment this handler serves
    override fun onData(data: Any?) {
        // The controller must be the fragment type its index expects, or the cast throws
        // ClassCastException.
        when (index) {
            0 -> {
                FragmentStateChecker.check(controller as PickPhoneCountryCodeFragment)
                return
            }
            1 -> {
                (controller as ListPurchasesFragment).requestListUpdate(UpdateListRequest())
                return
            }
            else -> {
                val dataElement = data as String?
                val fragment = controller as PickLocationFragment
                val notFoundView: LocationNotFoundView = fragment.binding.locationNotFoundView
                val locationEdit: ClearableEditText = fragment.binding.locationEdit
                // A null result shows the not-found state. A string makes the container visible,
                // labels the suggestion row with that string and hides the title; clicking the row
                // goes through ClickDispatcher with the edit field and the string.
                if (dataElement == null) {
                    notFoundView.showNotFound()
                } else {
                    val onSuggestionClick = ClickDispatcher(21, locationEdit, dataElement)
                    val binding = notFoundView.binding
                    (binding.container as TextView).visibility = View.VISIBLE
                    val suggestionRow = binding.list as ClickableRow
                    suggestionRow.visibility = View.VISIBLE
                    suggestionRow.setLabelText(dataElement)
                    suggestionRow.setOnClickListener(onSuggestionClick)
                    (binding.title as TextView).visibility = View.GONE
                    notFoundView.visibility = View.VISIBLE
                }
                return
            }
        }
    }
}
