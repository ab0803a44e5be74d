/*
 * Builds a PickDateFragmentBinding from an inflated root view by looking up each required child by
 * ID and stopping at the first one that is absent. The confirm button, fail text, success text and
 * time container are searched under the root. The ticket image and ticket text are searched under
 * the info container and wrapped in the header binding imported as ImageTextBinding. Lookups run
 * in a fixed order, so the first missing view decides which resource name appears in the
 * NullPointerException message.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import no.calvadex.mobile.databinding.PickDateFragmentBinding
import no.calvadex.mobile.databinding.PickDateHeaderBinding as ImageTextBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton
import views.ViewFinder as DoubleCheck

object PickDateFragmentBinder : Function1<Any?, Any?> {
  override fun invoke(obj: Any?): Any? {
    // A null or non-View argument fails this cast before any lookup runs.
    val view: View = obj as View
    // A view that exists under this ID but is not a Button fails the cast with ClassCastException
    // rather than reaching the missing-view branch.
    val confirmButton: Button? = DoubleCheck.findChildViewById(view, R.id.confirmButton) as Button?
    return if (confirmButton != null) {
      val infoContainer: View? = DoubleCheck.findChildViewById(view, R.id.infoContainer)
      if (infoContainer != null) {
        // The image and text are searched inside the info container, not the root, so matching IDs
        // elsewhere in the layout are not found here.
        val ticketImage: ElementButton? =
          DoubleCheck.findChildViewById(infoContainer, R.id.ticketImage) as ElementButton?
        if (ticketImage != null) {
          val ticketText: ElementButton? =
            DoubleCheck.findChildViewById(infoContainer, R.id.ticketText) as ElementButton?
          if (ticketText != null) {
            // Requires the info container to be a LinearLayout; any other type throws
            // ClassCastException here.
            infoContainer as LinearLayout
            val infoBinding = ImageTextBinding(ticketImage, ticketText)
            val failText: TextView? = DoubleCheck.findChildViewById(view, R.id.failText) as TextView?
            if (failText != null) {
              val successText: TextView? =
                DoubleCheck.findChildViewById(view, R.id.successText) as TextView?
              if (successText != null) {
                // The time container must be present for binding to succeed; its absence throws in
                // the matching else branch.
                val timeContainer: LinearLayout? =
                  DoubleCheck.findChildViewById(view, R.id.timeContainer) as LinearLayout?
                if (timeContainer != null) {
                  // Requires the root itself to be a ScrollView; otherwise a ClassCastException is
                  // thrown before the binding is built.
                  view as ScrollView
                  PickDateFragmentBinding(
                    confirmButton,
                    infoBinding,
                    failText,
                    successText,
                  )
                } else {
                  throw NullPointerException(
                    "Missing required view with ID: " +
                      view.getResources().getResourceName(R.id.timeContainer)
                  )
                }
              } else {
                throw NullPointerException(
                  "Missing required view with ID: " +
                    view.getResources().getResourceName(R.id.successText)
                )
              }
            } else {
              throw NullPointerException(
                "Missing required view with ID: " +
                  view.getResources().getResourceName(R.id.failText)
              )
            }
          } else {
            // Resource names for the nested IDs are resolved through the info container, which
            // shares the root's resources.
            throw NullPointerException(
              "Missing required view with ID: " +
                infoContainer.getResources().getResourceName(R.id.ticketText)
            )
          }
        } else {
          throw NullPointerException(
            "Missing required view with ID: " +
              infoContainer.getResources().getResourceName(R.id.ticketImage)
          )
        }
      } else {
        throw NullPointerException(
          "Missing required view with ID: " + view.getResources().getResourceName(R.id.infoContainer)
        )
      }
    } else {
      throw NullPointerException(
        "Missing required view with ID: " + view.getResources().getResourceName(R.id.confirmButton)
      )
    }
  }
}
