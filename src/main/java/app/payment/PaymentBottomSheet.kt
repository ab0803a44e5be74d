package app.payment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment as G_2
import app.payment3.PaymentMethodOption
import app.ui2.AppLog
import no.calvadex.mobile.R

open class PaymentBottomSheet : app.ui3.BaseActivity() {
    companion object {
        @JvmStatic
        fun bindIconAndText(
            view: View,
            textRes: Int,
            iconRes: Int?,
        ) {
            val iconView: ImageView = view.findViewById<ImageView>(R.id.icon)
            val textView: TextView = view.findViewById<TextView>(R.id.text)

            // A null iconRes leaves whatever image the view already shows.
            iconRes?.let {
                iconView.setImageDrawable(B4.b_2.w(it, view.getContext()))
            }
            textView.setText(view.getContext().getString(textRes))
        }
    }

    fun showFrom(targetFragment: G_2) {
        // show throws IllegalStateException after the host saved its state; that is logged rather
        // than crashing.
        try {
            // The class name is the fragment tag, so each subclass gets its own tag.
            show(targetFragment.getParentFragmentManager(), this.javaClass.name)
        } catch (e: IllegalStateException) {
            AppLog.logErrorThrowable(
                "A8.a",
                "Could not show bottomsheet",
                e,
            )
        }
    }

    fun dispatchPaymentEvent(paymentMethodOption: PaymentMethodOption) {
        val paymentResultEvent = PaymentResultEvent(paymentMethodOption)
        (getActivity() as? PaymentBottomFragmentListener)
            ?.onPaymentBottomFragmentEvent(paymentResultEvent)
            ?: run {
                // The host activity must implement the listener; a missing or detached activity
                // ends up here.
                throw IllegalStateException("Activity must implement PaymentBottomFragmentListener")
            }
        // Allows state loss so dismissing after the host saved its state does not throw.
        dismissAllowingStateLoss()
    }
}
